/*
 * proceed walks the request's fetcher types in list order, and the first fetch that returns true
 * marks the response succeeded. Each fetcher writes its result into the shared Response: a file
 * path for GECKO, a buffer for BUILTIN and CDN. cancel runs from another thread; it sets a flag
 * checked between fetchers and aborts the stored network call.
 */
package com.bytedance.forest.chain

import com.bytedance.forest.Forest
import com.bytedance.forest.model.FetcherType
import com.bytedance.forest.model.ForestBuffer
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.model.Response
import java.io.File

/**
 * Runs a request's fetchers in order until one succeeds; [cancel] stops it, a network call included.
 */
class Chain(private val forest: Forest, private val request: Request) {
    /**
     * Volatile because cancel and proceed run on different threads.
     */
    @Volatile
    private var canceled = false
    @Volatile
    private var call: okhttp3.Call? = null

    fun proceed(): Response {
        val response = Response(request)
        for (type in request.params.fetcherTypes) {
            // Checked only between fetchers, so a local fetcher already running finishes; a
            // blocking network call is cut short by cancel instead.
            if (canceled) break
            if (fetch(type, response)) {
                response.setSucceed(true)
                return response
            }
        }
        // With code -1, a cancel overwrites any network error recorded earlier.
        if (canceled) response.getErrorInfo().setError(-1, "request canceled")
        return response
    }

    private fun fetch(type: FetcherType, response: Response): Boolean {
        val model = request.getModel()
        when (type) {
            FetcherType.GECKO -> {
                // forceNetwork skips the local sources; an empty channel or bundle means the url
                // named no package file.
                if (model.isEmpty() || request.params.forceNetwork) return false
                val gecko = forest.config.geckoConfig
                // For example, isRelativePath with offlineDir "offline" gives filesDir/offline,
                // and the file is root/accessKey/channel/bundle as GeckoModel.toString builds it.
                val root = if (gecko.isRelativePath) File(forest.application.filesDir, gecko.offlineDir) else File(gecko.offlineDir)
                val file = File(root, model.toString())
                // The canonical prefix keeps a bundle such as "../x" inside the root. The appended
                // separator stops a sibling folder "offline2" from passing for "offline".
                // Directories and missing files count as misses.
                if (!file.canonicalPath.startsWith(root.canonicalPath + File.separator) || !file.isFile) return false
                // Only the path is kept; Response opens the file later when a stream is asked for.
                response.filePath = file.path
                response.setFrom(ResourceFrom.GECKO)
            }
            FetcherType.BUILTIN -> {
                if (model.isEmpty() || request.params.forceNetwork) return false
                // Any failure to open or read the asset, not found included, counts as a miss.
                val bytes = runCatching {
                    forest.application.assets.open("${model.channel}/${model.bundle}").use { it.readBytes() }
                }.getOrNull() ?: return false
                response.buffer = ForestBuffer(bytes, ResourceFrom.BUILTIN)
                response.setFrom(ResourceFrom.BUILTIN)
            }
            FetcherType.CDN -> {
                // offline forbids the network; the "http" prefix admits both http and https urls.
                if (request.params.offline || !request.getUrl().startsWith("http")) return false
                val netWorker = request.params.netWorker ?: com.bytedance.forest.pollyfill.NetWorker.Downloader
                val newCall = netWorker.newCall(request.getUrl(), request.params.extraHeaders)
                // Stored before execute blocks, so cancel on another thread can abort it.
                call = newCall
                val result = netWorker.execute(newCall)
                val bytes = result.bytes
                if (bytes == null) {
                    // Only this fetcher records an error, so a failed request carries the last
                    // network error, or none.
                    response.getErrorInfo().setError(result.code, result.message)
                    return false
                }
                response.buffer = ForestBuffer(bytes, ResourceFrom.CDN)
                response.setFrom(ResourceFrom.CDN)
            }
        }
        return true
    }

    fun cancel() {
        canceled = true
        call?.cancel()
    }
}
