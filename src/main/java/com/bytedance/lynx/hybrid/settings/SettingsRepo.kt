/*
 * Base for per-name settings stores whose hooks do nothing by default. A process-wide registry
 * hands out one live instance per name and holds it weakly, so a repo nobody references can be
 * collected and later replaced.
 */
package com.bytedance.lynx.hybrid.settings

import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

abstract class SettingsRepo(val repoName: String) {
    companion object {
        private val repos = ConcurrentHashMap<String, WeakReference<SettingsRepo>>()

        /**
         * A lock-free read comes first, then a re-check under the lock, so concurrent callers get
         * the same instance; a null repo yields a DefaultSettingsRepo.
         */
        fun getOrCreate(repoName: String, repo: SettingsRepo?): SettingsRepo {
            repos[repoName]?.get()?.run { return this }
            synchronized(repos) {
                repos[repoName]?.get()?.run { return this }
                val ret = repo ?: DefaultSettingsRepo(repoName)
                repos[repoName] = WeakReference(ret)
                return ret
            }
        }
    }

    open fun load() {}
    open fun getSettingsJson(): JSONObject? = null
    open fun onValueUpdated(key: String, value: Any) {}
    var listener: ConfigListener? = null
    open fun onConfigChanged(configBundle: ConfigBundle) {}

    open fun <T> getOrDefault(key: String, clazz: Class<T>, default: T): T {
        return default
    }
}
