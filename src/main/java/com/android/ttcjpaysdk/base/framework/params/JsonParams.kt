/*
 * Event wrapping a JSONObject with an optional tag; the one-argument constructor leaves the tag
 * null.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event
import org.json.JSONObject

class JsonParams(private val params: JSONObject, private val tag: String?): Event() {

    constructor(params: JSONObject) : this(params, null)

}
