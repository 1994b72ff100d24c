/*
 * Keeps prerendered hybrid cards in a per-business LRU cache so a later screen can take a card
 * whose page has already loaded. preRender checks config, context and schema query parameters,
 * then startPrerender builds and loads a card either at once or when the looper goes idle. The
 * card is cached only when its onViewDetached callback fires, and a countdown then releases it
 * after expiredTime. isCached and fetchCard rebuild the same cache key from the schema; fetchCard
 * takes the card out of the cache without releasing it and cancels its timer. Three maps hold the
 * shared state: cards by bizKey and key, cleanup timers by key, and start and end times by card
 * hash code.
 */
package com.bytedance.android.annie.service.prerender

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.callback.HybridCallbackAdapter
import com.bytedance.android.annie.api.card.AnnieCard as HybridCard
import com.bytedance.android.annie.bridge.method.abs.PrerenderParamModel
import com.bytedance.android.annie.runtime.AnnieConfigs
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.monitor.BridgeProvider
import com.bytedance.android.annie.util.CountdownTimer
import com.bytedance.android.annie.util.ThreadUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object PrerenderManager2 {

    /**
     * Card most recently built by startPrerender; it is set to null before each build so that a
     * failed build leaves null here.
     */
    private var currentCard: HybridCard? = null

    /**
     * Start and end timestamps of each prerender, keyed by the card's hashCode; the lifecycle
     * callbacks remove an entry once they have reported it.
     */
    private val timeRecords = ConcurrentHashMap<Int, TimeRecorder>()

    /**
     * The cleanup timer for each cache key is kept here so it can be cancelled when a cached card
     * is replaced for a different context or fetched, or when a new timer takes its key.
     */
    private val disposables = ConcurrentHashMap<String, WeakReference<Disposable>>()

    // First key:BizKey second key:URL+cacheKey
    private val cachesByBiz: ConcurrentHashMap<String, PrerenderMaxSizeLruCache<WeakReference<HybridCard>>> = ConcurrentHashMap()

    /**
     * Returns end minus start for the record under this hash, for example start 1000 and end 1350
     * give 350; a null hash or a missing record gives 0.
     */
    private fun getDuration(hashCode: Int?): Long =
            if (hashCode == null) {
                0L
            } else {
                val record = if (timeRecords.containsKey(hashCode)) {
                    val timeRecorder = timeRecords[hashCode]
                    if (timeRecorder != null) timeRecorder.endTime - timeRecorder.startTime else null
                } else {
                    null
                }
                record ?: 0L
            }

    /**
     * Sets only the start or only the end field; when no record exists, a zeroed one is created
     * first and stored, so the other field stays 0 until a later call sets it.
     */
    private fun recordTime(hashCode: Int?, time: Long, isStart: Boolean) {
        if (hashCode == null) return
        if (timeRecords.containsKey(hashCode)) {
            timeRecords[hashCode]?.apply {
                if (isStart) {
                    startTime = time
                } else {
                    endTime = time
                }
            }
        } else {
            TimeRecorder(0L, 0L).apply {
                if (isStart) {
                    startTime = time
                } else {
                    endTime = time
                }
                timeRecords[hashCode] = this
            }
        }
    }

    /**
     * A missing record yields a fresh zeroed TimeRecorder that is not stored in the map, so the
     * reported timestamps read 0.
     */
    private fun getTimeRecord(hashCode: Int?): TimeRecorder {
        if (hashCode == null) {
            TimeRecorder(0L, 0L)
        }
        return if (timeRecords.containsKey(hashCode)) {
            timeRecords[hashCode]!!
        } else {
            TimeRecorder(0L, 0L)
        }
    }

    /**
     * 判断缓存中是否存在预渲染的card
     */
    fun hasCard(bizKey: String, cacheKey: String): Boolean {
        // True when the LRU holds an entry for cacheKey; the entry is a weak reference whose card
        // may already have been collected, so getCard can still return null afterwards.
        return if (cachesByBiz[bizKey] == null) {
            false
        } else {
            cachesByBiz[bizKey]!!.get(cacheKey) != null
        }
    }

    /**
     * 缓存card
     */
    private fun cacheCard(bizKey: String, cacheKey: String, card: HybridCard) {
        // The size limit comes from the bizKey's device config, or 5 when there is none, and it is
        // read only when that bizKey's cache is first created.
        if (cachesByBiz[bizKey] == null) {
            val maxCacheSize = (AnnieRuntime.cards[bizKey] as AnnieConfigs?)?.deviceConfig?.maxCacheSize ?: 5
            val uriHashCardLru = PrerenderMaxSizeLruCache<WeakReference<HybridCard>>(maxCacheSize)
            // Cards are held through weak references, so the cache alone does not keep a card
            // alive.
            uriHashCardLru[cacheKey] = WeakReference(card)
            cachesByBiz[bizKey] = uriHashCardLru
        } else {
            cachesByBiz[bizKey]?.put(cacheKey, WeakReference(card))
        }
    }

    /**
     * 通过缓存key获取card
     */
    private fun getCard(bizKey: String, cacheKey: String): HybridCard? {
        // Null when the bizKey has no cache, the key has no entry, or the card has been collected.
        return if (cachesByBiz[bizKey] == null) {
            null
        } else {
            cachesByBiz[bizKey]?.get(cacheKey)?.get()
        }
    }

    /**
     * 移除card，按需在主线程回收
     */
    private fun removeCard(cacheKey: String, bizKey: String, needDestory: Boolean) {
        // The entry is always removed; the card is released only when needDestory is set, and the
        // release is posted to the main thread with any exception logged. fetchCard passes false
        // so the card it hands out stays usable.
        if (cachesByBiz[bizKey] == null) {
            return
        }
        val card = cachesByBiz[bizKey]?.remove(cacheKey)
        if (needDestory) {
            ThreadUtils.runOnMainThread {
                try {
                    card?.get()?.release()
                } catch (e: Exception) {
                    AnnieLogger.logError("Annie", "回收预渲染View失败:$e")
                }
            }
        }
    }

    /**
     * 定期清理card
     */
    private fun scheduleCleanup(schema: String, url: String, cacheKey: String, bizKey: String, expiredTime: Int) {
        // Starts a CountdownTimer of expiredTime; on completion it removes and releases the card
        // and reports a clear event with type 1 and "timeout clean". Errors from the timer go to
        // ErrorLogConsumer.
        val disposable = CountdownTimer.createCountdown(expiredTime).doOnComplete {
            AnnieLogger.logInfo("Annie", "定时清理:$schema")
            removeCard(cacheKey, bizKey, true)
            Annie.getService(BridgeProvider::class.java).getBridgeService().reportCustom(
                    null,
                    "annie_container_prerender_clear",
                    url,
                    JSONObject().apply {
                        put("biz", bizKey)
                        put("cache_key", cacheKey)
                        put("url", url)
                        put("type", 1)
                        put("message", "timeout clean")
                    },
                    null,
                    null,
                    type = 1)
        }
                .doOnError(ErrorLogConsumer)
                .subscribe()

        // A timer left from an earlier card under this key would evict this one early.
        disposables.put(cacheKey, WeakReference(disposable))?.get()?.let { old ->
            if (!old.isDisposed) old.dispose()
        }
    }

    /**
     * 预渲染
     */
    fun preRender(
            activity: Context,
            schema: String,
            bizKey: String,
            expiredTime: Int,
            strategy: PrerenderParamModel.Strategy,
            reporter: PrerenderReporter?,
    ) {
        // check deviceConfig if PrerenderEnabled
        (AnnieRuntime.cards[bizKey] as AnnieConfigs?)?.deviceConfig?.let {
            // With no config for bizKey this check is skipped and prerendering goes ahead.
            if (!it.prerenderEnabled) {
                "本地未开启预渲染功能".let { msg ->
                    reporter?.reportEventWithKey(schema, msg)
                }
                return
            }
        }

        // Only an Activity is accepted as the card's context; any other Context is reported and
        // ignored.
        if (activity !is Activity) {
            "需要activity类型的context参数".let {
                reporter?.reportEventWithKey(schema, it)
            }
            return
        }

        // Both query parameters are checked here so bad input is rejected before any work is
        // deferred; startPrerender reads them again because it builds the cache key from them.
        val uri = Uri.parse(schema)
        if (uri.getQueryParameter("url").isNullOrEmpty()) {
            "url.isNullOrEmpty".let {
                reporter?.reportEventWithKey(schema, it)
            }
            return
        }

        if (uri.getQueryParameter("prerender_cache_key").isNullOrEmpty()) {
            "prerenderCacheKey.isNullOrEmpty".let {
                reporter?.reportEventWithKey(schema, it)
            }
            return
        }

        // Immediately builds on the calling thread now. Any other strategy registers an idle
        // handler on the calling thread's looper queue, and returning false removes the handler
        // after its one run.
        if (strategy == PrerenderParamModel.Strategy.Immediately) {
            startPrerender(activity, schema, bizKey, expiredTime, reporter)
        } else {
            Looper.myQueue().addIdleHandler {
                startPrerender(activity, schema, bizKey, expiredTime, reporter)
                false
            }
        }
    }

    /**
     * 预渲染
     */
    private fun startPrerender(
            context: Context,
            schema: String,
            bizKey: String,
            expiredTime: Int,
            reporter: PrerenderReporter?,
    ) {
        val uri = Uri.parse(schema)

        val url = uri.getQueryParameter("url")
        if (url.isNullOrEmpty()) {
            AnnieLogger.logError("Annie", "url == null schema is: $schema")
            "url == null".let {
                reporter?.reportEventWithKey(schema, it)
            }
            return
        }

        val prerenderCacheKey = uri.getQueryParameter("prerender_cache_key")
        if (prerenderCacheKey.isNullOrEmpty()) {
            AnnieLogger.logError("Annie", "prerenderCacheKey == null schema is: $schema")
            "prerenderCacheKey == null".let {
                reporter?.reportEventWithKey(schema, it)
            }
            return
        }

        val lastSegment = try {
            val uri1 = Uri.parse(url)
            "${uri1.scheme}:${if (uri1.port == -1) "" else uri1.port}//${uri1.host}${uri1.path}"
        } catch (e: Exception) {
            AnnieLogger.logError("Annie", "解析schema种的url失败:$schema")
            "解析schema种的url失败:$schema".let {
                reporter?.reportEventWithKey(schema, it)
            }
            return
        }

        val cacheKey = "${lastSegment}_$prerenderCacheKey"

        // 校验是否存在该card
        if (hasCard(bizKey, cacheKey)) {
            // A cached card from another context is released, its timer is cancelled, and a new
            // one is built. A card from the same context stops the request. If the weak reference
            // was already cleared, nothing happens here and the new card replaces the entry.
            AnnieLogger.logError("Annie", "当前缓存中已存在指定card schema is: $schema")
            cachesByBiz[bizKey]?.get(cacheKey)?.get()?.let {
                if (it.context != context) {
                    AnnieLogger.logInfo("Annie", "删除缓存card, 重新创建")
                    removeCard(cacheKey, bizKey, true)
                    disposables[cacheKey]?.let { disposableWeakReference ->
                        disposables.remove(cacheKey)
                        disposableWeakReference.get()?.let { disposable ->
                            if (!disposable.isDisposed) disposable.dispose()
                        }
                    }
                } else {
                    "当前缓存中已存在指定card".let {
                        reporter?.reportEventWithKey(schema, it)
                    }
                    return
                }
            }
        }

        // Cleared first so a null result from build is detected below rather than leaving the
        // previous card in place.
        currentCard = null
        currentCard = Annie
                .createBizContext(context, uri, bizKey)
                .setBundle(Bundle().apply {
                    // Passes isPrerender=1 in the card's Bundle.
                    putInt("isPrerender", 1)
                })
                .setCommonLifecycle(object : HybridCallbackAdapter() {
                    // Success path: caching, the cleanup timer and the success report all happen
                    // here, not when build returns, so a card is not in the cache until its view
                    // is detached.
                    override fun onViewDetached(view: View?) {
                        super.onViewDetached(view)
                        // The end time is keyed by the hash of the view's parent, which the code
                        // treats as the card itself by casting it to HybridCard, so it lands on
                        // the same record as the start time keyed by the card's hash.
                        recordTime(view?.parent.hashCode(), System.currentTimeMillis(), false)
                        if (view != null) {
                            cacheCard(bizKey, cacheKey, view.parent as HybridCard)
                        }
                        scheduleCleanup(schema, url, cacheKey, bizKey, expiredTime)
                        AnnieLogger.logInfo("Annie", "预渲染成功:$schema")
                        reporter?.reportEvent(schema)
                        Annie.getService(BridgeProvider::class.java).getBridgeService().reportCustom(
                                view?.parent as View,
                                "annie_container_prerender",
                                url,
                                JSONObject().apply {
                                    put("biz", bizKey)
                                    put("cache_key", cacheKey)
                                    put("status", "success")
                                    put("message", "success")
                                },
                                JSONObject().apply {
                                    put("duration", getDuration(view?.parent?.hashCode()))
                                },
                                JSONObject().apply {
                                    put("start_timestamp", getTimeRecord(view?.parent?.hashCode()).startTime)
                                    put("end_timestamp", getTimeRecord(view?.parent?.hashCode()).endTime)
                                },
                                type = 1
                        )
                        // Drops the time record once both reports have read it.
                        timeRecords.remove(view?.parent?.hashCode())
                    }

                    // Treated as a failed prerender: the end time is recorded and a fail event is
                    // reported with errorMsg, or "fail" when it is null. The card is not cached
                    // and no cleanup timer is scheduled.
                    override fun onUrlChanged(view: View?, newUrl: String?, errorMsg: String?) {
                        super.onUrlChanged(view, newUrl, errorMsg)
                        recordTime(view?.parent.hashCode(), System.currentTimeMillis(), false)
                        AnnieLogger.logError("Annie", "预渲染失败:$schema reason:$errorMsg")
                        "预渲染失败:$schema reason:$errorMsg".let {
                            reporter?.reportEventWithKey(schema, it)
                        }
                        Annie.getService(BridgeProvider::class.java).getBridgeService().reportCustom(
                                view?.parent as View,
                                "annie_container_prerender",
                                newUrl,
                                JSONObject().apply {
                                    put("biz", bizKey)
                                    put("cache_key", cacheKey)
                                    put("status", "fail")
                                    put("message", errorMsg ?: "fail")
                                },
                                JSONObject().apply {
                                    put("duration", getDuration(view?.parent?.hashCode()))
                                },
                                JSONObject().apply {
                                    put("start_timestamp", getTimeRecord(view?.parent?.hashCode()).startTime)
                                    put("end_timestamp", getTimeRecord(view?.parent?.hashCode()).endTime)
                                },
                                type = 1
                        )
                        timeRecords.remove(view?.parent?.hashCode())
                    }
                })
                .build()
        // A null card from build is logged and reported; no timing record is created.
        if (currentCard == null) {
            "预渲染失败:$schema".let {
                AnnieLogger.logError("Annie", it)
                reporter?.reportEventWithKey(schema, it)
            }
        } else {
            // The start time is taken after build returns; the card then loads its page and is
            // cached when the page has finished.
            recordTime(currentCard.hashCode(), System.currentTimeMillis(), true)
            // Starts loading the page; the card reaches the cache later, in onViewDetached.
            currentCard?.load(null, null)
        }
    }

    /**
     * 通过URL判断缓存中是否存在已经预渲染好的card
     */
    fun isCached(schema: String, bizKey: String): Boolean {
        (AnnieRuntime.cards[bizKey] as AnnieConfigs?)?.deviceConfig?.let {
            // Disabled prerendering reports nothing as cached; a missing config does not block the
            // lookup.
            if (!it.prerenderEnabled) {
                return false
            }
        }
        val uri = Uri.parse(schema)
        val url = uri.getQueryParameter("url")
        // The key is built the same way as in startPrerender. A missing prerender_cache_key
        // becomes the text "null" in the key, which startPrerender never stores because it rejects
        // empty keys.
        return if (url != null) {
            val prerenderCacheKey = uri.getQueryParameter("prerender_cache_key")
            val lastSegment = try {
                val uri1 = Uri.parse(url)
                "${uri1.scheme}:${if (uri1.port == -1) "" else uri1.port}//${uri1.host}${uri1.path}"
            } catch (e: Exception) {
                AnnieLogger.logError("Annie", "解析schema种的url失败:$schema")
                return false
            }
            hasCard(bizKey, "${lastSegment}_$prerenderCacheKey")
        } else {
            false
        }
    }

    /**
     * 根据指定的URL获取缓存中的card
     */
    fun fetchCard(activity: Activity?, schema: String, bizKey: String): HybridCard? {
        (AnnieRuntime.cards[bizKey] as AnnieConfigs?)?.deviceConfig?.let {
            // Disabled prerendering returns no card even if one is still cached.
            if (!it.prerenderEnabled) {
                return null
            }
        }

        val uri = Uri.parse(schema)
        val url = uri.getQueryParameter("url")

        return if (url != null) {
            val prerenderCacheKey = uri.getQueryParameter("prerender_cache_key")
            val lastSegment = try {
                val uri1 = Uri.parse(url)
                "${uri1.scheme}:${if (uri1.port == -1) "" else uri1.port}//${uri1.host}${uri1.path}"
            } catch (e: Exception) {
                AnnieLogger.logError("Annie", "解析schema种的url失败:$schema")
                return null
            }

            val cacheKey = "${lastSegment}_$prerenderCacheKey"

            // A null activity accepts a card from any context; otherwise the card must have been
            // built with this same activity, or the lookup counts as a miss.
            var card = getCard(bizKey, cacheKey)?.let {
                if (activity == null || it.context == activity) {
                    it
                } else {
                    null
                }
            }

            // Every lookup reports a fetch event, with status success or fail and "no match" on a
            // miss.
            if (card != null) {
                Annie.getService(BridgeProvider::class.java).getBridgeService().reportCustom(
                        card as View?,
                        "annie_container_prerender_fetch",
                        url,
                        JSONObject().apply {
                            put("biz", bizKey)
                            put("cache_key", cacheKey)
                            put("url", url)
                            put("status", "success")
                            put("message", "success")
                        },
                        null,
                        null,
                        type = 1
                )
            } else {
                Annie.getService(BridgeProvider::class.java).getBridgeService().reportCustom(
                        null,
                        "annie_container_prerender_fetch",
                        url,
                        JSONObject().apply {
                            put("biz", bizKey)
                            put("cache_key", cacheKey)
                            put("url", url)
                            put("status", "fail")
                            put("message", "no match")
                        },
                        null,
                        null,
                        type = 1
                )
            }

            // On a hit the entry is removed without release and the cleanup timer is cancelled, so
            // the timer cannot release a card the caller now uses. A clear event with type 0 and
            // "use clean" is reported.
            if (card != null) {
                removeCard(cacheKey, bizKey, false)
                disposables.remove(cacheKey)?.get()?.let { disposable ->
                    if (!disposable.isDisposed) disposable.dispose()
                }
                Annie.getService(BridgeProvider::class.java).getBridgeService().reportCustom(
                        card as View?,
                        "annie_container_prerender_clear",
                        url,
                        JSONObject().apply {
                            put("biz", bizKey)
                            put("cache_key", cacheKey)
                            put("url", url)
                            put("type", 0)
                            put("message", "use clean")
                        },
                        null,
                        null,
                        type = 1)
            }
            // The card is no longer tracked here; the caller owns it from now on.
            card

        } else {
            null
        }
    }

    /**
     * Logs the message of errors from the cleanup countdown so they do not go unreported.
     */
    private object ErrorLogConsumer: Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            AnnieLogger.logError("Annie", "${e?.message}")
        }
    }
}
