package com.bytedance.lynx.hybrid.settings

import org.json.JSONObject

/**
 * A space's listener: the settings held at configuration, each fetched update, each failed fetch.
 */
interface SettingsCallback {
    fun onInit(settings: JSONObject?, version: Long?)
    fun onUpdate(settings: JSONObject, version: Long)
    fun onFailed(reason: String)
}
