/*
 * Tracks one resource load: the requested Uri, where the content came from, how to read it, and
 * the cache, channel and timing details gathered along the way. Reading goes through readBytes,
 * which prefers the in-memory byteCache and otherwise takes the stream from openStream. openStream
 * in turn prefers fileStream over the file at filePath. sourceType turns preloaded, resourceFrom,
 * cached and resourceType into one label. Every method and most setters first ask the PatchProxy
 * hook; when it reports support, the hook's result is used or the assignment is skipped.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import android.webkit.WebResourceResponse
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.kit.resourceloader.log.ResourceLoaderLogger
import com.bytedance.ies.bullet.kit.resourceloader.report.ChannelInfo
import com.bytedance.ies.bullet.kit.resourceloader.model.ResourceModel
import org.json.JSONArray
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * @param srcUri:        资源请求原始Uri
 * @param filePath:      资源本地路径
 * @param resourceType:  资源类型
 * @param resourceFrom:  资源加载来源
 * @param fileStream:    资源输入流
 * @param resourceModel: 资源描述
 */
open class ResourceRequest(
    val srcUri: Uri,
    var filePath: String? = null,
    var resourceType: ResourceType? = null,
    var resourceFrom: ResourceFrom? = null,
    var cached: Boolean = false,
    var startTime: Long = 0L,
    var fromStream: Boolean = true,
    var fileStream: InputStream? = null,
    var resourceModel: ResourceModel? = null,
    successLoader: String = "",
    var loadTime: Long = 0L,
    var sourceTag: String? = null
) {

    companion object {
        @JvmField var redirector: ChangeQuickRedirect? = null
    }

    /**
     * The constructor value is stored directly, but later assignments go through the hook, and
     * when it reports support the field keeps its old value. The same rule holds for each setter
     * below that calls PatchProxy.
     */
    var successLoader: String = successLoader
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29748)
            if (proxy.isSupported) {
            } else
                field = value
        }

    var fallbackChain: List<String> = ArrayList()
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29747)
            if (proxy.isSupported) {
            } else
                field = value
        }
    var fromMemory: Boolean = false
    var loaderName: String? = null
    var loaderSource: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29740)
            if (proxy.isSupported) {
            } else
                field = value
        }
    var status: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29752)
            if (proxy.isSupported) {
            } else
                field = value
        }

    var sessionId: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29743)
            if (proxy.isSupported) {
            } else
                field = value
        }

    var errorMessage: String? = null
    var webResponse: WebResourceResponse? = null
    /**
     * When set, readBytes returns this array and never touches a stream.
     */
    var byteCache: ByteArray? = null
    /**
     * When true, sourceType reports preload whatever resourceFrom holds.
     */
    var preloaded: Boolean = false
    var memoryKey: String? = null

    var offline: Boolean = false
    var cacheKey: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29735)
            if (proxy.isSupported) {
            } else
                field = value
        }
    var rootDir: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29749)
            if (proxy.isSupported) {
            } else
                field = value
        }
    var fileName: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29733)
            if (proxy.isSupported) {
            } else
                field = value
        }
    var accessKey: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29746)
            if (proxy.isSupported) {
            } else
                field = value
        }
    var sourceUrl: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29739)
            if (proxy.isSupported) {
            } else
                field = value
        }
    var version: String = ""
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29734)
            if (proxy.isSupported) {
            } else
                field = value
        }
    /**
     * Fetch and performance events start on these fixed channel names; the setters follow the same
     * hook rule as successLoader.
     */
    var fetchChannel: ChannelInfo = ChannelInfo("bdx_resourceloader_fetch")
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29750)
            if (proxy.isSupported) {
            } else
                field = value
        }
    var channel: String? = null
    var perfChannel: ChannelInfo = ChannelInfo("bdx_resourceloader_performance")
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29744)
            if (proxy.isSupported) {
            } else
                field = value
        }

    /**
     * Starts as a SafeJsonArray so printing the timings cannot throw; assigning a plain JSONArray
     * gives up that guard.
     */
    var timings: JSONArray = SafeJsonArray()
        set(value) {
            val proxy =
                PatchProxy.proxy(arrayOf<Any?>(value), this, redirector, false, 29737)
            if (proxy.isSupported) {
            } else
                field = value
        }

    val sourceType: String
        get() {
            val proxy =
                PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirector, false, 29738)
            if (proxy.isSupported) {
                return proxy.result as String
            }
            // The preloaded flag is checked first, so a request marked preloaded reads preload
            // even when resourceFrom is CDN.
            if (preloaded) return "preload"
            when (resourceFrom) {
                ResourceFrom.PRELOAD -> return "preload"
                // Cached Gecko content reads gecko and uncached reads geckoUpdate; for example,
                // GECKO with cached false gives geckoUpdate.
                ResourceFrom.GECKO -> return if (cached) "gecko" else "geckoUpdate"
                // Built-in content reads buildIn only for the ASSET type; any other type,
                // including null, reads offline.
                ResourceFrom.BUILTIN ->
                    return if (resourceType == ResourceType.ASSET)
                        "buildIn"
                    else "offline"
                ResourceFrom.CDN -> return if (cached) "cdnCache" else "cdn"
                ResourceFrom.LOCAL_FILE -> return "offline"
                else -> {
                }
            }
            // Reached when resourceFrom is null or a value not listed above.
            return "custom"
        }

    /**
     * On a hit, returns the byteCache array itself, not a copy, so changes to the result show up
     * in the cache. Otherwise it reads the whole stream, or returns null when openStream finds
     * nothing.
     */
    open fun readBytes(): ByteArray? {
        val proxy =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirector, false, 29742)
        if (proxy.isSupported) {
            return proxy.result as ByteArray?
        }
        if (byteCache != null) {
            ResourceLoaderLogger
                .log("命中内存缓存 ByteArray, $cacheKey, $srcUri, $filePath")
            return byteCache
        } else {
            // A stream handed in as fileStream is read to its end but left open for its owner; a
            // stream opened here from filePath is closed by use after reading.
            return openStream()?.let { if (it === fileStream) it.readBytes() else it.use { s -> s.readBytes() } }
        }
    }

    fun openStream(): InputStream? {
        val proxy =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirector, false, 29736)
        if (proxy.isSupported) {
            return proxy.result as InputStream?
        }
        val file = File(filePath ?: "")
        // fileStream is returned as is when present. Without it, a new FileInputStream is opened
        // only when filePath names an existing file that is not a directory; otherwise the result
        // is null.
        return fileStream?.let { it } ?: ((if (!file.exists() || file.isDirectory) null else FileInputStream(file)))
    }

    /**
     * Lists only the source Uri, path, type, origin, stream, model and accessKey; the cache,
     * timing and channel fields are left out.
     */
    override fun toString(): String {
        val proxy =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirector, false, 29745)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "[srcUri=$srcUri" +
                ", filePath=" + filePath +
                ", type=" + resourceType +
                ",from=" + resourceFrom +
                ", fileStream=" + fileStream +
                ", model=" + resourceModel +
                ", accessKey=" + accessKey + "}" +
                "]"
        }
    }

    /**
     * JSONArray whose toString never throws: any Throwable during serialization yields an empty
     * string instead. It has its own redirector, separate from the outer class.
     */
    class SafeJsonArray : JSONArray() {
        companion object {
            @JvmField var redirector: ChangeQuickRedirect? = null
        }

        override fun toString(): String {
            val proxy =
                PatchProxy.proxy(arrayOfNulls<Any>(0), this, redirector, false, 29731)
            if (proxy.isSupported) {
                return proxy.result as String
            }
            return try {
                super.toString()
            } catch (t: Throwable) {
                ""
            }
        }
    }
}
