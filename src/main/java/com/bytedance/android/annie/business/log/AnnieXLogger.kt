package com.bytedance.android.annie.business.log

import com.bytedance.android.annie.param.AnnieUriParam
import com.bytedance.ies.bullet.base.utils.logger.BulletLogger

fun BulletLogger.annieXError(
    tag: String,
    msg: String,
    param: AnnieUriParam?
) {
    e(tag, buildTag(param) + msg)
}

fun BulletLogger.annieXInfo(
    tag: String,
    msg: String,
    param: AnnieUriParam?
) {
    i(tag, buildTag(param) + msg)
}

/**
 * Prefixes log lines with "[hash]", or "[unknown]" when param is null, so lines for the same param
 * share a prefix.
 */
fun buildTag(param: AnnieUriParam?): String {
    return "[" + (param?.hashCode()?.toString() ?: "unknown") + "]"
}
