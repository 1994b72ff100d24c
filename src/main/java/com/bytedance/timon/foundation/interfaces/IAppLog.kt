/*
 * Declares a sink that records a named event together with a JSON object of data.
 */
package com.bytedance.timon.foundation.interfaces

import org.json.JSONObject

interface IAppLog {

    fun log(event: String, data: JSONObject)
}
