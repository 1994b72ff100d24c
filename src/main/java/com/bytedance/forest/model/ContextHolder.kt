/*
 * Supplies the default fetcher order: offline package, then assets, then network.
 */
package com.bytedance.forest.model

object ContextHolder {

    fun defaultFetcherTypes(): List<FetcherType> = listOf(FetcherType.GECKO, FetcherType.BUILTIN, FetcherType.CDN)
}
