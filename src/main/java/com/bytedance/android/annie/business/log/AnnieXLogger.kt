/*
 * Extension helpers that prefix BulletLogger messages with the bracketed hash of an AnnieUriParam,
 * so lines logged for one parameter instance share a tag.
 */
package com.bytedance.android.annie.business.log

import com.bytedance.android.annie.param.AnnieUriParam
import com.bytedance.ies.bullet.service.base.BulletLogger

fun BulletLogger.Companion.annieXError(
    tag: String,
    msg: String,
    param: AnnieUriParam?
) {
    logError(tag, buildTag(param) + msg)
}

fun BulletLogger.Companion.annieXInfo(
    tag: String,
    msg: String,
    param: AnnieUriParam?
) {
    logInfo(tag, buildTag(param) + msg)
}

fun buildTag(param: AnnieUriParam?): String {
    // A null param gives "[unknown]".
    return "[" + (param?.hashCode()?.toString() ?: "unknown") + "]"
}
