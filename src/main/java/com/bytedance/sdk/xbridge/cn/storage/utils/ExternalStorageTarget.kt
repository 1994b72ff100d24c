package com.bytedance.sdk.xbridge.cn.storage.utils

import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostExternalStorageDepend

/**
 * The host's store as the storage methods' target: one key space, so a biz is not kept apart.
 */
class ExternalStorageTarget(private val depend: IHostExternalStorageDepend) : BizStorageTarget {
    override fun setItem(key: String?, data: Any?, expire: Long?, namespace: String?, type: String?): Boolean =
        !key.isNullOrEmpty() && depend.setStorageValue(key, data)

    override fun getItem(key: String?, namespace: String?, type: String?): Any? =
        if (key.isNullOrEmpty()) null else depend.readStorageValue(key)

    override fun removeItem(key: String?): Boolean = !key.isNullOrEmpty() && depend.removeStorageValue(key)

    override fun keys(): Collection<String> = depend.getStorageKeys()
}
