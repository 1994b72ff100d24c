/*
 * Event exposing a read-only url and a read-only extra JSONObject, each backed by a private field
 * that starts null, so readers must handle null.
 */
package com.android.ttcjpaysdk.base.framework.params

import com.android.ttcjpaysdk.base.event.Event
import org.json.JSONObject

class UrlParams(): Event() {

    val url get() = _url

    val extra get() = _extra

    private var _url: String? = null
    private var _extra: JSONObject? = null
}
