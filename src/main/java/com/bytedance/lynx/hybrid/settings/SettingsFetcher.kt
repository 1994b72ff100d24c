/*
 * Contract for loading settings content from a URL after a one-time init.
 */
package com.bytedance.lynx.hybrid.settings

import android.content.Context

interface SettingsFetcher {
    fun init(context: Context)

    fun fetch(url: String, callback: FetchCallback)
}
