/*
 * Receives one settings fetch's outcome: the fetched text, or why it failed.
 */
package com.bytedance.lynx.hybrid.settings

interface FetchCallback {
    /**
     * A successful response without a body arrives as an empty string.
     */
    fun onFetched(content: String)
    fun onFetchFailed(reason: String)
}
