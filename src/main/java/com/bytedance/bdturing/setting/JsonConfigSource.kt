/*
 * Lets a host rewrite a JSON config object selected by key.
 */
package com.bytedance.bdturing.setting

import org.json.JSONObject

public interface JsonConfigSource {
    public fun applyConfig(key: String, config: JSONObject): JSONObject
}
