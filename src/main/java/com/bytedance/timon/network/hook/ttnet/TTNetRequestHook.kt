/*
 * Adapts one request object to HeaderHookApi, so pipeline callbacks can read its method, host, URL
 * parts, headers and JSON body, and can record changes. Query and header reads are parsed on first
 * use and cached. The set methods only collect additions and removals in lazily created
 * collections. After the callbacks, hasModifications tells the caller whether buildRequest is
 * needed. buildRequest merges the cached originals with the recorded changes through the value
 * from request.l(), and returns the original request untouched when nothing changed.
 */
package com.bytedance.timon.network.hook.ttnet

import android.net.Uri
import com.bytedance.retrofit2.b.c_2
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.timon.network.hook.api.AbsNetworkHookApi
import com.bytedance.timon.network.hook.api.HeaderHookApi
import com.bytedance.timon.network.hook.ttnet.contenttype.JsonContentType
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

class TTNetRequestHook(
    private val request: c_2,
    stage: AbsNetworkHookApi.Stage
) : HeaderHookApi(stage) {

    private var queryCache: HashMap<String, ArrayList<String>>? = null
    private var headerCache: HashMap<String, ArrayList<String>>? = null
    private var scheme: String? = null
    private val newQueries by lazy { HashMap<String, String>() }
    private val newHeaders by lazy { HashMap<String, String>() }
    private val removedKeys by lazy { HashSet<String>() }

    /**
     * This returns a fixed label, not the request URL; getUrl2 gives the value from request.b().
     */
    override fun getUrl(): String = "ttnet_request"

    fun getUrl2(): String = request.b()

    override fun getMethod() = request.m()

    override fun getHost(): String = request.n()

    // Scheme of the request url, parsed once
    override fun getPath(): String? {
        if (scheme == null) {
            scheme = Uri.parse(request.b()).scheme
        }
        return scheme
    }

    // Query parameters of the request url, grouped by name
    override fun getAllHeaders(): Map<String, List<String>> {
        // The map is built on the first call and the same instance is returned afterwards, so
        // later reads never reparse the URL.
        var cachedQueries = queryCache
        if (cachedQueries == null) {
            cachedQueries = HashMap()
            val uri = Uri.parse(getUrl2())
            val keyNames = uri.queryParameterNames
            keyNames.forEach { key ->
                val existingValues = cachedQueries[key] ?: ArrayList()
                uri.getQueryParameters(key).forEach { value ->
                    existingValues.add(value)
                }
                cachedQueries[key] = existingValues
            }
            queryCache = cachedQueries
        }
        return cachedQueries
    }

    // Request headers grouped by lower-cased name
    override fun getHeaders(): Map<String, List<String>> {
        var cachedHeaders = headerCache
        if (cachedHeaders == null) {
            cachedHeaders = HashMap()
            request.c()?.forEach { header ->
                val key = header.name.lowercase(Locale.getDefault())
                val existingHeaders = cachedHeaders[key] ?: ArrayList()
                existingHeaders.add(header.b())
                cachedHeaders[key] = existingHeaders
            }
            headerCache = cachedHeaders
        }
        return cachedHeaders
    }

    // Only byte-array bodies with a JSON mime type are read
    override fun getBody(): String? = request.d().let {
        if (it is TypedByteArray && JsonContentType.isJsonMediaType(it.mimeType())) {
            // Lines are joined with no separator, so line breaks in the body are dropped.
            InputStreamReader(it.`in`()).readLines().fold(StringBuilder()) { acc, line -> acc.append(line) }.toString()
        } else {
            null
        }
    }

    override fun setQueryParams(addedQueries: Map<String, String>) {
        // Only one value is kept per key; a later put for the same key overwrites the earlier one.
        newQueries.putAll(addedQueries)
    }

    override fun setHeaders(addedHeaders: Map<String, String>) {
        newHeaders.putAll(addedHeaders)
    }

    override fun setBlockedHeaders(removedKeys: Set<String>) {
        // These names are consulted only when merging queries.
        this.removedKeys.addAll(removedKeys)
    }

    fun hasModifications(): Boolean {
        return newQueries.isNotEmpty() || newHeaders.isNotEmpty() || removedKeys.isNotEmpty()
    }

    fun buildRequest(): c_2? {
        if (hasModifications()) {
            val builder = request.l()
            val queries = buildMergedQueries()
            if (queries != null) {
                val newUri = Uri.parse(getUrl2())
                val queryString = newUri.buildUpon()
                // The existing query is cleared so the merged map is the only source of
                // parameters; without this, original values would appear twice.
                queryString.clearQuery()
                queries.forEach { (k, values) ->
                    values.forEach { v ->
                        queryString.appendQueryParameter(k, v)
                    }
                }

                // The URL is replaced only when query changes were recorded.
                builder?.a(queryString.build().toString())
            }

            val headers = buildMergedHeaders()
            if (headers != null) {
                builder?.a(headers)
            }
            // This is null if request.l() returned null.
            return builder?.a()
        }

        return request
    }

    private fun buildMergedQueries(): Map<String, List<String>>? {
        // merge all queries
        if (removedKeys.isEmpty() && newQueries.isEmpty()) {
            return null
        }

        val merged = HashMap<String, ArrayList<String>>()

        // The cached lists are placed in the map as they are, not copied, so the additions below
        // also appear in queryCache.
        getAllHeaders().forEach { header ->
            merged[header.key] = header.value as ArrayList<String>
        }

        if (newQueries.isNotEmpty()) {
            // Added values are appended rather than replacing old ones: a→[1] plus a=2 gives
            // a→[1,2].
            newQueries.forEach { entry ->
                val values = merged[entry.key] ?: ArrayList()
                values.add(entry.value)
                merged[entry.key] = values
            }
        }

        if (removedKeys.isNotEmpty()) {
            // Removal runs after the additions, so a key that is both added and removed is dropped
            // entirely.
            removedKeys.forEach { key ->
                merged.remove(key)
            }
        }

        return merged
    }

    private fun buildMergedHeaders(): List<Header>? {
        // Headers are rebuilt only when headers were added. Originals come back with lower-cased
        // names, and the new ones are appended after them, so adding a name that already exists
        // yields two entries.
        if (newHeaders.isEmpty()) {
            return null
        }
        return buildList {
            getHeaders().forEach { header ->
                header.value.forEach {
                    this.add(Header(header.key, it))
                }
            }

            newHeaders.forEach {
                this.add(Header(it.key, it.value))
            }
        }
    }
}
