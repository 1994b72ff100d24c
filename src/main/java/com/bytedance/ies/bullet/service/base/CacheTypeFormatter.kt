/*
 * Maps a cache type to a bracketed label; null or unlisted types give an empty string.
 */
@file:JvmName("CacheTypeFormatter")

package com.bytedance.ies.bullet.service.base

fun describe(type: CacheType?): String {
    if (type == null) return ""
    return when (type) {
        CacheType.REUSE -> "(ReUse)"
        CacheType.PRE_RENDER -> "(PreRender)"
        else -> ""
    }
}
