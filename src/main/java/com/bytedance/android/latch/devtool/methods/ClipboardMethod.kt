/*
 * Copies the page-supplied "content" string to the system clipboard and answers with an empty
 * result, which reaches the page as {"data":{}}.
 */
package com.bytedance.android.latch.devtool.methods

import android.content.Context
import android.text.ClipboardManager
import com.bytedance.android.latch.devtool.bridge.BridgeMethod2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import org.json.JSONObject

class ClipboardMethod(private val context: Context) :
    BridgeMethod2() {

    companion object {

        @JvmStatic
        var redirect2: ChangeQuickRedirect? = null
    }

    override fun handle(params: JSONObject) {
        if (PatchProxy.proxy(arrayOf(params), this, redirect2, false, 11535).isSupported) {
            return
        }
        // A missing "content" key yields an empty string, so the clipboard is then set to empty
        // text.
        val content = params.optString("content")
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.text = content
        sendResult(JSONObject())
    }
}
