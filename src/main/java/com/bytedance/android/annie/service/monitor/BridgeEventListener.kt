/*
 * Declares a listener told about each bridge event: the view, the names, the JSON payloads and
 * whether it succeeded.
 */
package com.bytedance.android.annie.service.monitor

import android.view.View
import com.bytedance.android.annie.service.AnnieService
import org.json.JSONObject

interface BridgeEventListener: AnnieService {
    fun onEvent(view: View?, type: String?, name: String?, data: JSONObject?, extra: JSONObject?, params: JSONObject?, common: JSONObject?, success: Boolean);
}
