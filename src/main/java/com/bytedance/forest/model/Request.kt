package com.bytedance.forest.model

import android.net.Uri
import com.bytedance.forest.Forest

/**
 * One fetch of [url]; channel and bundle come from the url's query, the bundle name of the params first.
 */
class Request(private val url: String, val params: RequestParams, private val forest: Forest) {

    private val geckoModel: GeckoModel by lazy {
        val uri = Uri.parse(url)
        val query = { name: String -> runCatching { uri.getQueryParameter(name) }.getOrNull() ?: "" }
        GeckoModel(forest.config.geckoConfig.accessKey, query("channel"), params.bundleName ?: query("bundle"))
    }

    fun getUrl(): String = url

    fun getModel(): GeckoModel = geckoModel

    fun getForest(): Forest = forest

    fun isLoadFromDisk(): Boolean = false

    fun isSaveToDisk(): Boolean = false
}
