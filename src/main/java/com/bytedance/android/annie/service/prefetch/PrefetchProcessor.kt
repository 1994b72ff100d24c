/*
 * Maps a page URL to a PrefetchManager by channel name and installs a "__prefetch" bridge method
 * on hybrid components. The channel comes from matching the configured offline patterns against
 * the URL and taking the last path segment after the match. A settings flag chooses whether the
 * raw URL or its parsed host and path is matched. registerBridge picks its factory by whether
 * processors is empty.
 */
package com.bytedance.android.annie.service.prefetch

import android.net.Uri
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.method.FetchMethod
import com.bytedance.android.annie.service.log.AnnieLogger
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.ies.tools.prefetch.manager.PrefetchManager
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import java.util.regex.Matcher
import java.util.regex.Pattern

class PrefetchProcessor {

    private companion object

    /**
     * Used when there are no processors; each create call returns a new FetchMethod.
     */
    object EmptyBridgeFactory: StatefulBridgeMethod.BridgeFactory {
        override fun create(): StatefulBridgeMethod<Any, Any> {
            return FetchMethod()
        }
    }

    /**
     * Keyed by channel name; the null key holds the manager used when a URL's channel has no entry
     * of its own.
     */
    private var processors: Map<String?, PrefetchManager> = mapOf()

    fun prefetch(url: String) {
        findProcessor(url)?.prefetch(url)
    }

    fun registerBridge(component: IHybridComponent) {
        if (processors.isNotEmpty()) {
            component.registerMethod("__prefetch", object: StatefulBridgeMethod.BridgeFactory {
                override fun create(): StatefulBridgeMethod<Any, Any> {
                    return PrefetchJsbMethod(this@PrefetchProcessor)
                }
            })
        } else {
            component.registerMethod("__prefetch", EmptyBridgeFactory)
        }
    }

    fun findProcessor(url: String?): PrefetchManager? {
        // A null URL yields null; an unmatched or unknown channel falls back to processors[null].
        return url?.let { processors[getChannelFrom2(it)] ?: processors[null] }
    }

    private val handlers: Set<PrefetchHandler> by lazy {
        setOf<PrefetchHandler>(
            ChannelPrefetchHandler(), FallbackPrefetchHandler()
        )
    }

    fun getChannelFrom2(url: String): String? {
        AnnieLogger.logInfo("AnniePrefetchProcessor", "getChannelFrom(url=$url)")
        // The fixed variant matches against host plus path, so query and fragment are left out
        // before matching.
        if (AnnieConfigSettingKeys.ANNIE_TRY_FIX_PREFETCH_OUT_OF_INDEX.value) {
           return getChannelFromFixed2(url)
        }
        // Patterns are recompiled on every call; the first pattern that finds a match wins, and
        // null is returned when none do.
        return AnnieConfigSettingKeys.LIVE_OFFLINE_PATTERNS.value.map {
            Pattern.compile(it)
        }.asSequence().map {
            it.matcher(url)
        }.filter {
            it.find()
        }.firstOrNull()?.run {
            // Example: a match ending just before "/live/room/?a=1" gives "live/room", so the
            // channel is "room".
            extractPath(url, this).substringAfterLast('/')
        }
    }

    private fun getChannelFromFixed2(url: String): String? {
        AnnieLogger.logInfo("AnniePrefetchProcessor", "getChannelFromFixed(url=$url)")
        val uri = Uri.parse(url)
        // Opaque URIs such as "mailto:x" have no host or path, so their whole string is matched
        // instead.
        val path =
            if (uri.isHierarchical) uri.host + uri.path else uri.toString()

        // 判断一下path应该不为空
        if (path.isEmpty()) {
            AnnieLogger.logError("AnniePrefetchProcessor", "getChannelFromFixed, invalid url=$url")
            return null;
        }

        return AnnieConfigSettingKeys.LIVE_OFFLINE_PATTERNS.value.map {
            Pattern.compile(it)
        }.asSequence().map {
            it.matcher(path)
        }.filter {
            it.find()
        }.firstOrNull()?.run {
            extractPath(path, this).substringAfterLast('/')
        }
    }

    private fun extractPath(url: String, matcher: Matcher): String {
        val q = url.indexOf("?", matcher.end())
        val h = url.indexOf("#", matcher.end())
        // earliest of '?' and '#' if present, otherwise whichever exists
        val s = q.coerceAtMost(h).takeIf { it >= 0 } ?: q.coerceAtLeast(h)
        val path = if (s != -1) {
            url.substring(matcher.end(), s)
        } else {
            url.substring(matcher.end())
        }
        // Leading and trailing slashes are removed so that the caller's substringAfterLast sees no
        // empty final segment.
        return path.trim('/')
    }
}
