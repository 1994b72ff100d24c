/*
 * Bridge event listener whose onEvent ignores all of its arguments and returns at once.
 */
package com.bytedance.android.annie.service.monitor

import android.view.View
import org.json.JSONObject

class NoopBridgeListener : BridgeEventListener {
    override fun onEvent(view: View?, type: String?, name: String?, data: JSONObject?, extra: JSONObject?, params: JSONObject?, common: JSONObject?, success: Boolean) {
    }
}
