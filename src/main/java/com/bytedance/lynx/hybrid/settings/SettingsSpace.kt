/*
 * Schedules periodic settings fetches for each named space and passes the results to registered
 * callbacks. A caller gets a shared space from getSpace, configures it once, then calls start.
 * doScheduleFetch decides when to call fetch, and fetch runs the fetcher on a background task. The
 * fetch callback or the repo's config listener then clears the in-flight flag and calls
 * scheduleNextFetch, which posts refresh to run doScheduleFetch again. Two atomic flags guard
 * against overlapping fetches and overlapping schedule cycles.
 */
package com.bytedance.lynx.hybrid.settings

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.lynx.hybrid.utils.HybridLogger
import com.bytedance.lynx.hybrid.utils.LogLevel
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min

class SettingsSpace private constructor(private val spaceName: String) {

    /**
     * Set by the compare-and-set in fetch and cleared only when a fetch fails or the repo reports
     * an update, so a second fetch is skipped while one is in flight.
     */
    private val fetching = AtomicBoolean(false)
    /**
     * Marks an active schedule cycle: it is set before a scheduled fetch and cleared by
     * scheduleNextFetch or when doScheduleFetch defers to a later time.
     */
    private val updating = AtomicBoolean(false)
    private val listeners = ConcurrentLinkedQueue<SettingsCallback>()

    private var config: SettingsConfig? = null
    private lateinit var settingsData: SettingsRepo
    private lateinit var settingsFetcher: SettingsFetcher
    @Volatile
    private var started: Boolean = false
    @Volatile
    private var lastFetchedTime = 0L
    @Volatile
    private var configured = false
    @Volatile
    private var ready = false

    companion object Factory {
        /**
         * post runs work on a Bolts background task; postDelayed waits on the main looper and then
         * hands off to post, so delayed work also runs off the main thread.
         */
        val scheduler: Scheduler = object : Scheduler {
            @Synchronized
            override fun post(r: Runnable) {
                bolts.Task.callInBackground(CallableRunnable(r))
            }

            @Synchronized
            override fun postDelayed(r: Runnable, delay: Long) {
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    post(r)
                }, delay)
            }
        }

        /**
         * Values are weak: a space nobody else holds can be collected, and getSpace will then
         * build a new, unconfigured one.
         */
        private val spaces = ConcurrentHashMap<String, WeakReference<SettingsSpace>>()

        private fun refresh(spaceName: String) {
            // If the space was collected, the lookup yields null and the refresh chain ends.
            spaces[spaceName]?.get()?.run {
                doScheduleFetch(0L)
            }
        }

        /**
         * 根据空间名称订阅对应的Settings空间，如果该空间不存在则自动创建
         *
         * @param settingsSpaceName 空间名称
         * @return 返回订阅的空间
         */
        fun getSpace(settingsSpaceName: String): SettingsSpace {
            // A lock-free read comes first; the re-check under the lock stops two threads from
            // creating different spaces for one name.
            spaces[settingsSpaceName]?.get()?.run { return this }
            synchronized(spaces) {
                spaces[settingsSpaceName]?.get()?.run { return this }
                val space = SettingsSpace(settingsSpaceName)
                spaces[settingsSpaceName] = WeakReference(space)
                return space
            }
        }

        interface Scheduler {
            fun post(r: Runnable)
            fun postDelayed(r: Runnable, delay: Long)
        }
    }

    /**
     * 添加一个设置变更监听
     *
     * @param listener 设置变更监听器
     */
    fun addListener(listener: SettingsCallback) {
        listeners.add(listener)
    }

    /**
     * 配置设置空间
     *
     * @param settingsConfig 设置配置
     */
    fun config(context: Context, settingsConfig: SettingsConfig? = null,
               settingsRepo: SettingsRepo? = null,
               settingsFetcher: SettingsFetcher? = null) {
        // Only the first call takes effect; later calls are ignored even if they pass other
        // arguments.
        if (configured) {
            return
        }
        configured = true

        // A null settingsConfig keeps any existing config.
        config = settingsConfig ?: config
        // A supplied repo is used directly; otherwise the shared repo for this space name is taken
        // from the registry or created.
        settingsData = settingsRepo ?: SettingsRepo.getOrCreate(spaceName, settingsRepo)
        // The listener is attached before load so it is in place for whatever load reports.
        settingsData.listener = configListener
        settingsData.load()
        this.settingsFetcher = settingsFetcher ?: DefaultSettingsFetcher
        this.settingsFetcher.init(context)

        ready = true
    }

    /**
     * 获取settings
     */
    val settings: JSONObject?
        get() = settingsData.getSettingsJson()

    /**
     * fetch once
     *
     * @param force 是否在无法发起fetch时重新调度，默认不调度
     * @param delay 以ms为单位的延时
     */
    fun fetch(force: Boolean = false, delay: Long = 0L) {
        // A non-zero delay only re-posts this call; the retry then runs with no delay and the same
        // force flag.
        if (delay != 0L) {
            scheduler.postDelayed(Runnable {
                fetch(force)
            }, delay)
            return
        }
        // This is a cheap early exit; the compare-and-set below is what actually prevents
        // overlapping fetches.
        if (fetching.get()) return
        scheduler.post(Runnable {
            // A throwing buildUrl is logged and treated like a missing URL.
            val settingUrl = try {
                config?.buildUrl()
            } catch (e: Throwable) {
                HybridLogger.log("buildUrl failed $e", LogLevel.E, "HybridSettings")
                null
            }
            // With no URL, or before config has finished, force retries every 60 s; without force
            // the request is dropped.
            if (settingUrl == null || !ready) {
                if (force) {
                    scheduler.postDelayed(Runnable {
                        fetch(true)
                    }, 60 * 1000L)
                }
                return@Runnable
            }
            if (fetching.compareAndSet(false, true)) {
                try {
                    // A synchronous throw is routed to onFetchFailed, so fetching is cleared and
                    // the next cycle still gets scheduled.
                    settingsFetcher.fetch(settingUrl, fetchCallback)
                } catch (e: Throwable) {
                    fetchCallback.onFetchFailed("fetch failed: $e")
                }
            }
        })
    }

    /**
     * 启动定时拉取，只生效一次
     *
     * @param delay 以ms为单位的延时
     */
    fun start(delay: Long = 0L) {
        // Only the first call schedules; later calls do nothing.
        if (started) {
            return
        }
        started = true
        doScheduleFetch(delay)
    }

    private fun doScheduleFetch(delay: Long = 0L) {
        if (delay != 0L) {
            scheduler.postDelayed(Runnable {
                refresh(spaceName)
            }, delay)
            return
        }
        val conf = config
        // Without a config, the check runs again in 60 s.
        if (conf == null) {
            scheduler.postDelayed(Runnable {
                refresh(spaceName)
            }, 60 * 1000L)
            return
        }
        val relInterval = conf.relativeInterval
        val absInterval = conf.absoluteInterval
        val current = System.currentTimeMillis()
        // With an absolute interval, the last successful fetch time stored in the repo is the
        // reference, and if a relative interval is also set, both must have elapsed. Example:
        // absInterval 3,600,000, no relative interval, lastAbs 7,000,000 and current 10,000,000
        // give deltaTime -600,000, so updating is released and refresh runs again in 600,000 ms.
        if (absInterval != null) {
            // If a cycle is already active, this call leaves it alone.
            if (!updating.compareAndSet(false, true)) {
                return
            }
            val lastAbs = settingsData.getOrDefault("LastFetchedTime", Long::class.java, 0L)
            var deltaTime = if (relInterval == null) {
                current - absInterval - (lastAbs ?: 0L)
            } else {
                min(
                    current - (lastAbs ?: 0L) - absInterval,
                    current - lastFetchedTime - relInterval
                )
            }
            if (deltaTime >= 0) {
                // fetch(true) runs while updating stays set; scheduleNextFetch releases it.
                fetch(true)
            } else {
                if (updating.compareAndSet(true, false)) {
                    scheduler.postDelayed(Runnable {
                        refresh(spaceName)
                    }, -deltaTime)
                }
            }
        } else {
            // Relative-only mode compares against the in-memory lastFetchedTime, with one hour as
            // the default interval; when the interval has not elapsed, nothing is posted from
            // here.
            if (current - lastFetchedTime >= (relInterval ?: 60 * 60 * 1000L)) {
                if (updating.compareAndSet(false, true)) {
                    fetch(true)
                }
            }
        }
    }

    private fun scheduleNextFetch(fetchSucceed: Boolean) {
        if (config == null) return
        // Only the cycle holder proceeds, so one fetch outcome schedules exactly one follow-up
        // refresh.
        if (updating.compareAndSet(true, false)) {
            lastFetchedTime = System.currentTimeMillis()
            if (fetchSucceed) {
                // Only successes are persisted, and this stored value is what the
                // absolute-interval check reads back.
                settingsData.onValueUpdated("LastFetchedTime", lastFetchedTime)
            }
            // When both intervals are set, the longer one is used: relative 1,800,000 and absolute
            // 3,600,000 give 3,600,000. Otherwise the absolute interval is used, then the relative
            // one, then one hour.
            val interval =
                if (config?.relativeInterval != null && config?.absoluteInterval != null)
                    max(
                        config?.relativeInterval ?: 60 * 60 * 1000L,
                        config?.absoluteInterval ?: 0L
                    )
                else
                    config?.absoluteInterval ?: config?.relativeInterval ?: 60 * 60 * 1000L
            scheduler.postDelayed(Runnable {
                refresh(spaceName)
            }, interval)
        }
    }

    private val fetchCallback = object : FetchCallback {
        override fun onFetched(content: String) {
            // An unparsable body is reported as a failure, while a parsed bundle goes to the repo;
            // fetching is not cleared here but in onUpdate or onFetchFailed.
            config?.let { conf ->
                val bundle = conf.parseConfig(content)
                if (bundle != null) {
                    settingsData.onConfigChanged(bundle)
                } else {
                    onFetchFailed("could not parse content: $content")
                }
            }
        }

        override fun onFetchFailed(reason: String) {
            // Each callback is isolated, so one throwing listener does not stop the others or skip
            // the flag reset and rescheduling below.
            listeners.forEach { callback ->
                try {
                    callback.onFailed(reason)
                } catch (e: Throwable) {
                    HybridLogger.log("onFetchFailed callback failed $e", LogLevel.E, "HybridSettings")
                }
            }
            fetching.set(false)
            scheduleNextFetch(false)
        }
    }

    private val configListener: ConfigListener = object : ConfigListener {
        override fun onInit(configBundle: ConfigBundle?) {
            // Forwards the initial bundle, whose json and version may be null, without touching
            // the fetch flags.
            listeners.forEach { callback ->
                try {
                    callback.onInit(configBundle?.json, configBundle?.version)
                } catch (e: Throwable) {
                    HybridLogger.log("onInit callback failed $e", LogLevel.E, "HybridSettings")
                }
            }
        }

        override fun onUpdate(configBundle: ConfigBundle) {
            listeners.forEach { callback ->
                try {
                    callback.onUpdate(configBundle.json, configBundle.version)
                } catch (e: Throwable) {
                    HybridLogger.log("onConfigUpdate callback failed $e", LogLevel.E, "HybridSettings")
                }
            }
            // An update ends the in-flight fetch and counts as a success for scheduling.
            fetching.set(false)
            scheduleNextFetch(true)
        }
    }
}
