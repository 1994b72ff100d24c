package com.bytedance.sdk.xbridge.cn.utils

import android.util.Log

/**
 * Bridge log lines to logcat.
 */
class DefaultLogSink : MessageSink {
    override fun print(message: CharSequence) {
        Log.d("XBridge", message.toString())
    }
}
