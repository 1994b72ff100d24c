/*
 * Holds the settings of one fetch call and, at construction, splits its URL into host and path.
 */
package com.ss.android.bytedcert.net.fetch

import com.ss.android.cert.manager.model.response.UrlParser

class FetchRequest(
    url: String?, bizId: String?, token: String?,
    method: String?, tag: String?, key: String?, timeout: Long?
) : BaseRequest() {

    val bizId: String?
    val token: String?
    val method: String?
    val tag: String?
    val key: String?
    val timeout: Long?
    var headers: Map<String, String>? = null
    var enabled = false
    val host: String?
    private val parsedUrl = lazy { UrlResolver.resolve(this) }
    val path: String?

    init {
        this.bizId = bizId
        this.token = token
        this.method = method
        this.tag = tag
        this.key = key
        this.timeout = timeout
        this.url = url
        // The URL is stored first so the parser reads the inherited field; host and path are
        // computed once and do not follow later changes to url.
        val parser = UrlParser(this.url).parse()
        host = parser.baseUrl
        path = parser.path
    }
}
