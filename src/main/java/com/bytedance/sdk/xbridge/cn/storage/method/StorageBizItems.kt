/*
 * Top-level extension helpers on BizStorageTarget that send get, set and remove either to a
 * biz-scoped overload or to the plain one. Each first calls PatchProxy.proxy with its receiver and
 * arguments, and when that reports isSupported, it returns that result unchanged. Otherwise a
 * non-empty biz selects the biz overload only if the target is a KeyedBizStorageTarget. In every
 * other case biz is ignored.
 */
package com.bytedance.sdk.xbridge.cn.storage.method

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.storage.utils.BizStorageTarget
import com.bytedance.sdk.xbridge.cn.storage.utils.KeyedBizStorageTarget

/**
 * One redirect field shared by all three helpers in this file.
 */
@JvmField
var patchRedirect: ChangeQuickRedirect? = null

fun BizStorageTarget.trySetBizStorageItem(biz: String?, key: String?, data: Any?, expire: Long?, namespace: String?, type: String?): Boolean {
    val patchRedirectResult = PatchProxy.proxy(
        arrayOf(this, biz, key, data, expire, namespace, type),
        null,
        patchRedirect,
        true,
        53682
    )
    if (patchRedirectResult.isSupported) {
        return patchRedirectResult.result as Boolean
    } else {
        // Example: biz "shop" on a plain BizStorageTarget still goes through the five-argument
        // setItem, so the value is stored without any biz scope.
        if (!biz.isNullOrEmpty() && this is KeyedBizStorageTarget) {
            return setItem(biz, key, data, expire, namespace, type)
        }
        return setItem(key, data, expire, namespace, type)
    }
}

fun BizStorageTarget.tryGetBizStorageItem(biz: String?, key: String?, namespace: String?, type: String?): Any? {
    var patchRedirectResult = PatchProxy.proxy(
        arrayOf(this, biz, key, namespace, type),
        null,
        patchRedirect,
        true,
        53681
    )
    if (patchRedirectResult.isSupported) {
        return patchRedirectResult.result
    } else {
        if (!biz.isNullOrEmpty() && this is KeyedBizStorageTarget) {
            return getItem(biz, key, namespace, type)
        }
        return getItem(key, namespace, type)
    }
}

fun BizStorageTarget.tryRemoveBizStorageItem(biz: String?, key: String?): Boolean {
    val patchRedirectResult = PatchProxy.proxy(
        arrayOf(this, biz, key),
        null,
        patchRedirect,
        true,
        53683
    )
    if (patchRedirectResult.isSupported) {
        return patchRedirectResult.result as Boolean
    } else {
        if (!biz.isNullOrEmpty() && this is KeyedBizStorageTarget) {
            return removeItem(biz, key)
        }
        return removeItem(key)
    }
}
