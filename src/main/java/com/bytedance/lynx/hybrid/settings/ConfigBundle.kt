/*
 * The settings object and version parsed from a fetched answer.
 */
package com.bytedance.lynx.hybrid.settings

import org.json.JSONObject

class ConfigBundle(val json: JSONObject, val version: Long)
