package com.android.ttcjpaysdk.base

import android.content.Context

/** What the host app told the cashier about itself: app and device ids, its context and language. */
class CJPayHostInfo {
    companion object {
        @JvmField
        var aid: String? = null

        @JvmField
        var did: String? = null

        @JvmField
        var applicationContext: Context? = null

        @JvmField
        var languageTypeStr: String? = null
    }
}
