/*
 * Shows the page-supplied "text" as a short toast and acknowledges with an empty result.
 */
package com.bytedance.android.latch.devtool.methods

import android.content.Context
import android.widget.Toast
import com.bytedance.android.latch.devtool.bridge.BridgeMethod2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

class ToastMethod(private val context: Context) :
    BridgeMethod2() {

    companion object {

        @JvmStatic
        var redirect6: ChangeQuickRedirect? = null
    }

    override fun handle(params: JSONObject) {
        if (PatchProxy.proxy(arrayOf(params), this, redirect6, false, 11548).isSupported) {
            return
        }
        // A missing "text" key gives an empty string, which still shows an empty toast; the reply
        // is sent right after show() without waiting for the toast to finish.
        val text = params.optString("text")
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

        sendResult(JSONObject())
    }
}
