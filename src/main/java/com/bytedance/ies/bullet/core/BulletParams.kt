/*
 * Holds schema keys, schema entries and an extras bundle as nullable, mutable properties; joinKeys
 * builds one string from the keys unless a patch supplies the result.
 */
package com.bytedance.ies.bullet.core

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaEntry

open class BulletParams {
    var keys: List<String>? = null
    var entries: List<SchemaEntry>? = null
        set
    var extras: Bundle? = null
        set

    fun joinKeys(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27472)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        // Every key is followed by a comma, so keys [a, b] give "a,b,"; null or empty keys give
        // "".
        return buildString { keys?.forEach { append(it); append(',') } };
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
