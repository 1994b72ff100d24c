package com.bytedance.lynx.hybrid.settings

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the settings with a GET on the space's url (called off the main thread by the space's scheduler).
 */
internal object DefaultSettingsFetcher : SettingsFetcher {
    private val client by lazy { OkHttpClient() }

    override fun init(context: Context) {
    }

    override fun fetch(url: String, callback: FetchCallback) {
        val result = runCatching {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) error("http ${response.code}")
                response.body?.string() ?: ""
            }
        }
        result.onSuccess { callback.onFetched(it) }.onFailure { callback.onFetchFailed(it.message ?: it.toString()) }
    }
}
