/*
 * Event wrapping a private map from string keys to string values.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class MapParams(private val params: Map<String,String>): Event() {

}
