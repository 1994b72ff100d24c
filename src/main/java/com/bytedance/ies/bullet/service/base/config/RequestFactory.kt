/*
 * Turns a URL, headers and parameters into a FetchResult.
 */
package com.bytedance.ies.bullet.service.base.config

interface RequestFactory {
    fun createRequest(url: String, header: Map<String, String>, param: Map<String, String>): FetchResult
}
