/*
 * Event exposing a nullable string map whose setter is private to the class.
 */
package com.android.ttcjpaysdk.base.h5.params

import com.android.ttcjpaysdk.base.event.Event

class H5Params : Event() {
    var params: HashMap<String, String>? = null
        private set
}
