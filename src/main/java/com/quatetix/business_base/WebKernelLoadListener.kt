/*
 * Reports the outcome of a TTWebView kernel download as a short toast, ignoring the progress,
 * decompression and dex2oat stages.
 */
package com.quatetix.business_base

import android.widget.Toast
import com.bytedance.lynx.webview.TTWebSdk
import com.quatetix.business_base.util.arch.ArchDetector

class WebKernelLoadListener : TTWebSdk.LoadListener {
    override fun onDownloadProgress(currentBytes: Long, totalBytes: Long) {
    }
    override fun onSuccess() {
        // Shows a toast only while CodeshakeBasePlugin has an attached activity, using that
        // activity's UI thread; otherwise the result goes unreported.
        CodeshakeBasePlugin.getCurrentActivity()?.runOnUiThread {
            showSuccessToast()
        }
    }

    override fun onFail(errorCode: Int, errMsg: String?) {
        CodeshakeBasePlugin.getCurrentActivity()?.runOnUiThread {
            showFailureToast(errorCode, errMsg)
        }
    }

    override fun onDecompress() {
    }

    override fun onDex2Oat() {
    }

    companion object {
        private fun showSuccessToast() {
            // The message says the TTWebView kernel (N-bit) downloaded successfully, with N taken
            // from ArchDetector.getBitness().
            Toast.makeText(
                CodeshakeBasePlugin.getAppContext(),
                "TTWebView内核(" + ArchDetector.getBitness() + "位)下载成功",
                Toast.LENGTH_SHORT
            ).show()
        }

        private fun showFailureToast(errorCode: Int, errMsg: String?) {
            // A null errMsg is rendered by the template as the text null; for example, error code
            // 3 shows "3 / null".
            Toast.makeText(
                CodeshakeBasePlugin.getAppContext(),
                "TTWebView内核(" + ArchDetector.getBitness() + "位)下载失败 $errorCode / $errMsg",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
