package com.bytedance.lynx.hybrid

import android.net.Uri
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.param.HybridSchemaParam

/**
 * A kit's init params: what a kit view loads and the props handed to its page.
 */
interface HybridKit {
    fun setLoadUri(loadUri: Uri?)

    fun getLoadUri(): Uri?

    fun getKitType(): HybridKitType

    fun mergeParams(params: Map<String, Any>?)

    fun getHybridSchemaParam(): HybridSchemaParam?

    fun getUseForest(): Boolean

    val type: HybridKitType
        get() = getKitType()

    val originUrl: Uri?
        get() = getLoadUri()

    /**
     * Extra data for the page; entries without a value are dropped.
     */
    fun putExtraData(data: Map<String, Any?>) {
        val params = LinkedHashMap<String, Any>()
        data.forEach { (key, value) -> if (value != null) params[key] = value }
        mergeParams(params)
    }
}
