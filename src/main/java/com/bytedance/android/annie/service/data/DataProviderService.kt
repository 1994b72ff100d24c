/*
 * Feeds data from registered sources into a hybrid page's props and pushes state changes back to
 * it as JSON strings. observe stores the page path, the requested props and the callback, drops
 * earlier subscriptions, subscribes to each requested key and registers the __updateStateObserve
 * bridge so the page can add or remove keys later. buildProps reads the same stored props to build
 * a one-off snapshot. Each requested string is split by parseKey into a registry key and a
 * sub-key, then grouped by groupPairs. Live subscriptions stay in disposables until release or the
 * next observe, and every emission is counted in a companion StateCounter shared by all instances,
 * which reports bursts to a monitor.
 */
package com.bytedance.android.annie.service.data

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.bridge.BridgeManager
import com.bytedance.android.annie.api.data.subscribe.DataSubscriber
import com.bytedance.android.annie.api.data.subscribe.FlaggedSubjectSource
import com.bytedance.android.annie.param.toJsSafeString
import com.bytedance.android.annie.param.toMap
import com.bytedance.android.annie.service.monitor.BridgeEventListener
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class DataProviderService constructor(private val bizKey: String) {

    /**
     * Keyed by the id returned from subscribe, so each id holds at most one live subscription.
     */
    private val disposables = ConcurrentHashMap<String, Disposable>()

    private var stateSubscriber: ((String) -> Unit)? = null

    /**
     * Set by observe; until then buildProps finds nothing to parse and returns an empty map.
     */
    private var initialProps: JSONArray? = null

    /**
     * Fetches the current value of every requested key once, without subscribing, and places it
     * under the source's name.
     */
    fun buildProps(): Map<String, Any?> {
        val props = JsonObject()

        val keyMap = parseKeyMap(initialProps)

        keyMap?.forEach { entry ->
            BulletLogger.logInfo("DataProviderService", "DataProviderService request param, pair:(${entry.key},${entry.value})")
            SubscriberRegistry.subscribers.takeIf { it.containsKey(entry.key) }
                ?.let { source ->
                    val subscriber = source[entry.key]!!.withDefaults()
                    fun extractJson(key: String): JsonElement = subscriber.fetchJson(key) ?: JsonNull.INSTANCE

                    // One sub-key gives its value as is, whether object, primitive or JsonNull.
                    // With several sub-keys, only values that are objects are merged and the
                    // others are dropped.
                    val ele = if (entry.value.size == 1) {
                        extractJson(entry.value.first())
                    } else {
                        JsonObject().also { newObj ->
                            entry.value.forEach { item ->
                                (extractJson(item) as? JsonObject)?.let { tmp ->
                                    mergeJson(tmp, newObj)
                                }
                            }
                        }
                    }
                    BulletLogger.logInfo("DataProviderService", "DataProviderService return, key:{${subscriber.name}, value:$ele}")
                    props.add(subscriber.name, ele)
                }
        }
        return props.toMap()
    }

    /**
     * Returns null when initialProps is null or none of its strings resolves to a registered key.
     */
    private fun parseKeyMap(initialProps: JSONArray?): Map<String, List<String>>? {
        return initialProps?.let { props ->
            (0 until props.length()).asSequence()
                .map { props.optString(it) }
                .filterNotNull()
                .map { parseKey(it) }
                .filterNotNull()
                .groupPairs()
        }
    }

    // 调整顺序
    fun Sequence<Pair<String, String>>.groupPairs(): Map<String, List<String>>? {
        // Return null rather than an empty map, so callers skip all work with ?.
        if (none()) return null
        val dMap = mutableMapOf<String, MutableList<String>>()
        for (pair in this) {
            if (dMap.containsKey(pair.first)) {
                // A new sub-key removes earlier ones that contain it and then goes to the end. For
                // example, "x.y" followed by "x" leaves ["x"], and an empty sub-key clears every
                // earlier entry for that key.
                dMap[pair.first]!!.removeAll { it.contains(pair.second) }
                dMap[pair.first]!!.add(pair.second)
            } else {
                dMap[pair.first] = mutableListOf(pair.second)
            }
        }
        return dMap
    }

    fun observe(
        url: String,
        initialProps: JSONArray?,
        jsBridgeManager: BridgeManager,
        stateSubscriber: (String) -> Unit
    ) {
        // A URL that cannot be parsed, or one with no path, falls back to "unknown path". The
        // value prefixes the counter keys and is sent with monitor events.
        path = runCatching { Uri.parse(url).path }.getOrNull() ?: "unknown path"
        this.initialProps = initialProps
        this.stateSubscriber = stateSubscriber
        BulletLogger.logInfo("DataProviderService", "DataProviderService observeWith, url:$path, initialProps:$initialProps")
        // Clears the subscriptions of an earlier observe before binding the new props.
        disposeAll()
        bindSubscribers(initialProps)
        jsBridgeManager.registerBridge("__updateStateObserve", RegisterHandler())
    }

    fun release() {
        disposeAll()
    }

    /**
     * When rlt is given, each registered source's name is set to 1 in it, even for a source that
     * is not a DataSubscriber and so gets no subscription.
     */
    private fun bindSubscribers(initialProps: JSONArray?, rlt: JsonObject? = null) {
        parseKeyMap(initialProps)?.forEach { entry ->
            val key = entry.key
            val source = SubscriberRegistry.subscribers[key]
            if (source == null) return@forEach

            rlt?.addProperty(source.name, 1) // 返回已订阅成功的key

            val subscriber = source as? DataSubscriber ?: return@forEach

            entry.value.forEach { k ->
                val pair = subscriber.subscribe(k)
                // An id that is already subscribed is skipped, so registering a key again adds no
                // second stream.
                if (disposables.containsKey(pair.first)) return@forEach
                val observable = pair.second ?: return@forEach
                val sub = observable.subscribe {
                    key.reportState(bizKey)
                    stateSubscriber?.invoke(JsonObject().also { state ->
                        fun extractJson(paramKey: String): JsonElement = subscriber.fetchJson(paramKey) ?: JsonNull.INSTANCE
                        // Sources that are not flagged, or are disabled, have their value fetched
                        // again on each emission, using the same single or merge rule as
                        // buildProps. An enabled FlaggedSubjectSource sends the emitted item
                        // itself.
                        val sv = if (subscriber !is FlaggedSubjectSource || !subscriber.enabled) {
                            if (entry.value.size == 1) {
                                extractJson(entry.value.first())
                            } else {
                                JsonObject().also { newObj ->
                                    entry.value.forEach { item ->
                                        (extractJson(item) as? JsonObject)?.let { tmp ->
                                            mergeJson(tmp, newObj)
                                        }
                                    }
                                }
                            }
                        } else it
                        state.add(subscriber.name, sv)
                    }.toJsSafeString())
                }
                sub?.putSubscription(pair.first)
            }
        }
    }


    private fun Disposable.putSubscription(key: String) {
        // Disposes any subscription already stored under this id before storing the new one.
        key.disposeKey()
        disposables[key] = this
    }

    private fun String.disposeKey() {
        disposables.remove(this)?.dispose()
    }

    private fun disposeAll() {
        synchronized(this) {
            disposables.values.forEach { it.dispose() }
            disposables.clear()
        }
    }

    private inner class RegisterHandler : StatelessBridgeMethod<JsonObject, JsonObject>() {

        /**
         * Each key in "register" is bound on its own, so its entry holds exactly one sub-key. The
         * returned object lists the names of the registered sources.
         */
        override fun invoke(param: JsonObject, context: CallContext): JsonObject {
            val ret = JsonObject()
            param.get("register")?.asJsonArray?.forEach { keyElement ->
                keyElement.asString?.let { key ->
                    bindSubscribers(JSONArray().also { it.put(key) }, ret)
                }
            }
            // Unregister disposes the subscription and removes its entry from disposables.
            param.get("unregister")?.asJsonArray?.forEach { keyElement -> keyElement.asString?.disposeKey() }
            return ret
        }
    }

    private fun String.reportState(
        module: String,
    ) {
        // Counts per page path and key, but the returned total spans every key and instance in the
        // last five seconds.
        val count = stateCounter.increment("$path:$this")
        // When the burst exceeds the threshold, it sends the total along with each counter that is
        // still above zero.
        if (count > AnnieConfigSettingKeys.LIVE_HYBRID_SEND_SUBSCRIBER_THRESHOLD.value) {
            val jsonObj = JSONObject().also {
                it.put("total_count", count)
                stateCounter.counterMap.forEach { p ->
                    if (p.value.get() > 0) it.put(p.key, p.value.get())
                }
            }
            Annie.getService(BridgeEventListener::class.java, module)
                .onEvent(
                    null,
                    "hybrid_state_observe_monitor",
                    path,
                    null,
                    null,
                    jsonObj,
                    null,
                    false
                )
        }
    }

    private var path: String = ""

    private class StateCounter {
        val counterMap = ConcurrentHashMap<String, AtomicInteger>()
        val total = AtomicInteger()

        /**
         * The main-looper handler is created on the first increment. The delayed decrements run on
         * the main thread.
         */
        private val handlerLazy by lazy {
            Handler(Looper.getMainLooper())
        }

        val handler: Handler
            get() = handlerLazy

        /**
         * Each call adds one to the key's counter and to the total, and posts a decrement of both
         * after delay ms. The returned total is therefore the number of calls made within the last
         * delay window.
         */
        fun increment(key: String, delay: Long = 5000): Int {
            counterMap.putIfAbsent(key, AtomicInteger())
            (counterMap[key] ?: AtomicInteger().also { newValue ->
                counterMap[key] = newValue
            }).incrementAndGet()
            handler.postDelayed({
                total.decrementAndGet()
                counterMap[key]?.decrementAndGet()
            }, delay)
            return total.incrementAndGet()
        }
    }

    companion object {

        private val stateCounter = StateCounter()

        // Splits a key at the first registered separator whose prefix is a known subscriber key
        fun parseKey(keyParam: String): Pair<String, String>? {
            // Separators are tried in the map's iteration order, and the first one whose prefix is
            // a registered key wins.
            for (entry in SubscriberRegistry.separators.entries) {
                val parts = keyParam.split(entry.key, limit = 2)
                if (SubscriberRegistry.subscribers.containsKey(parts[0])) {
                    // A string without the separator is matched whole: a registered "user" gives
                    // ("user", ""), and with '.' as separator "user.name" gives ("user", "name").
                    return if (parts.size == 1) Pair(parts[0], "") else Pair(parts[0], parts[1])
                }
            }
            return null
        }

        // Merges source into target: nested objects recursively, arrays concatenated with target's items first
        private fun mergeJson(source: JsonObject, target: JsonObject): JsonObject {
            for (key in source.keySet()) {
                val value = source.get(key)
                val existing = target.get(key)
                // Nested objects merge in place into the target's existing object. A source object
                // replaces an existing value that is not an object.
                if (value is JsonObject) {
                    if (existing is JsonObject) {
                        target.add(key, mergeJson(value, existing))
                    } else {
                        target.add(key, value)
                    }
                } else if (value is JsonArray) {
                    if (existing is JsonArray) {
                        // For example, target {a:[1]} merged with {a:[2], b:1} becomes {a:[1,2],
                        // b:1}.
                        target.add(key, JsonArray().also {
                            it.addAll(existing)
                            it.addAll(value)
                        })
                    } else {
                        target.add(key, value)
                    }
                } else {
                    // Primitives and nulls always overwrite the target's value.
                    target.add(key, value)
                }
            }
            return target
        }
    }
}
