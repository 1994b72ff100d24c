/*
 * Declares the latch service contract. openLatch takes a schema URI and options built by
 * createLatchOptions, and returns a LatchHandle; callers bind that handle to a JsBridge2 and
 * release it through the Disposable methods it inherits. Other members prefetch a schema or URL,
 * resolve a schema to a URL, report whether a view can be or has been latched, and pick a
 * PrefetchStrategy for a request, paired with a message string.
 */
package com.bytedance.android.annie.service.latch

import android.content.Context
import android.net.Uri
import android.view.View
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.ies.web.jsbridge2.JsBridge2
import io.reactivex.disposables.Disposable

interface ILatchService : AnnieService {

    fun openLatch(context: Context?,
                  preloadScene: String?,
                  schema: Uri,
                  timeout: Long,
                  latchProcessOptions: LatchProcessOptions,
                  ignoreCache: Boolean): LatchHandle

    fun createLatchOptions(timeout: Long,
                           display: String,
                           errMsg: String,
                           extra: String?): LatchProcessOptions

    /**
     * 根据请求 uri 获取策略
     */
    fun getPrefetchStrategy(uri: Uri, url: String): Pair<PrefetchStrategy, String>

    /**
     * 预取请求 uri
     */
    fun prefetchSchema(schema: Uri)

    /**
     * 从预加载阵地返回 url
     */
    fun resolveSchema(schema: Uri) : String?

    /**
     * 是否支持 latch
     */
    fun canLatch(view : View) : Boolean

    /**
     * 是否已经 latch 过
     */
    fun isLatched(view : View) : Boolean

    fun prefetchUrl(url: String)

    /**
     * 获取 view 的唯一 key
     */
    fun getViewKey(view : View?) : String?

    interface LatchHandle : Disposable {

        // Ties the open latch to a JS bridge; disposal comes from Disposable.
        fun bindJsBridge(jsBridge2: JsBridge2)
    }

    /**
     * errorMessage, displayMode (default "fullscreen") and params can be set; schema stays "".
     */
    class LatchProcessOptions {

        private var errorMessage: String? = null
        private var schema = ""
        var displayMode = "fullscreen"
        /**
         * The map reference is fixed, but callers can add or change entries in place.
         */
        val params = mutableMapOf<String, String>()

        fun setErrorMessage(errorMessage: String?) {
            this.errorMessage = errorMessage
        }
    }

    /**
     * Each request resolves to exactly one of these three outcomes through getPrefetchStrategy.
     */
    enum class PrefetchStrategy {
        Prefetch,
        Latch,
        Nothing
    }
}
