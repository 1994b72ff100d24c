package com.bytedance.ies.xbridge.model.data.json

import org.json.JSONObject

/**
 * Event data given as a JSON object.
 */
class JsonEventData(val json: JSONObject)
