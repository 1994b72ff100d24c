package com.android.ttcjpaysdk.base.h5

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.android.ttcjpaysdk.base.CJPayActivityManager
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import java.lang.ref.WeakReference

/**
 * The cashier's web screen: shows the payment page that the payment server serves. The page
 * reports its outcome through the cashier bridge; a page closed before any outcome counts as
 * cancelled (101).
 */
class CJPayH5Activity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CJPayActivityManager.add(this)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        CJPayCallBackCenter.getInstance().observer?.onWebViewInit(WeakReference(webView))
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onDestroy() {
        if (isFinishing && CJPayCallBackCenter.getInstance().payResult == null) {
            CJPayCallBackCenter.getInstance().setResultCode(CODE_CANCEL).notifyResult()
        }
        webView.destroy()
        CJPayActivityManager.remove(this)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "link"
        const val EXTRA_HOST_INFO = "host_info"
        const val EXTRA_CALLBACK_ID = "callback_id"
        const val EXTRA_HOST_BACK_URL = "host_back_url"
        private const val CODE_CANCEL = 101

        @JvmStatic
        fun buildIntent(builder: H5ParamBuilder): Intent =
            Intent(builder.context, CJPayH5Activity::class.java)
                .putExtra(EXTRA_URL, builder.url)
                .putExtra(EXTRA_HOST_INFO, builder.hostInfo?.toString())
                .putExtra(EXTRA_CALLBACK_ID, builder.callbackId)
                .putExtra(EXTRA_HOST_BACK_URL, builder.hostBackUrl)
    }
}
