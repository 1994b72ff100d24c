package com.bytedance.sdk.xbridge.cn.runtime.depend

/**
 * The host app's own store for the storage bridge methods (x.set/get/removeStorageItem); without one
 * the bridge keeps the items itself.
 */
interface IHostExternalStorageDepend {
    fun setStorageValue(key: String, any: Any?): Boolean

    fun removeStorageValue(key: String): Boolean

    fun readStorageValue(key: String): Any?

    fun getStorageKeys(): Collection<String>
}
