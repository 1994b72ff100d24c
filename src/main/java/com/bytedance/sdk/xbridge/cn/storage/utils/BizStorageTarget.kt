package com.bytedance.sdk.xbridge.cn.storage.utils

/**
 * A store for the storage bridge methods' items.
 */
interface BizStorageTarget {
    fun setItem(key: String?, data: Any?, expire: Long?, namespace: String?, type: String?): Boolean

    fun getItem(key: String?, namespace: String?, type: String?): Any?

    fun removeItem(key: String?): Boolean

    /**
     * The keys of its unscoped items, for x.getStorageInfo.
     */
    fun keys(): Collection<String>
}

/**
 * A store that keeps the items of each business (biz) apart.
 */
interface KeyedBizStorageTarget : BizStorageTarget {
    fun setItem(biz: String, key: String?, data: Any?, expire: Long?, namespace: String?, type: String?): Boolean

    fun getItem(biz: String, key: String?, namespace: String?, type: String?): Any?

    fun removeItem(biz: String, key: String?): Boolean
}
