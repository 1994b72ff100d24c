/*
 * Event holding a private code string, which is empty unless one is passed in.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event

class CodeParams(private val code: String = ""): Event() {

}
