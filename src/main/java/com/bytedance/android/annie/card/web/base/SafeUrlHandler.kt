/*
 * Receives a URL through setSafeUrl; how it is used is left to implementers.
 */
package com.bytedance.android.annie.card.web.base

interface SafeUrlHandler {
    fun setSafeUrl(url: String)
}
