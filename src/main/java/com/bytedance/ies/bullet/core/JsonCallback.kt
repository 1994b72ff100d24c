/*
 * Reports a JSON result with key-value pairs on success, or a JSON code and message on failure.
 */
package com.bytedance.ies.bullet.core

import org.json.JSONObject

public interface JsonCallback {
    public fun onSuccess(result: JSONObject, needKeyValuePairs: JSONObject): Unit
    public fun onFailure(code: JSONObject, message: JSONObject): Unit
}
