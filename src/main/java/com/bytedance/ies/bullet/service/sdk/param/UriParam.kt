/*
 * Parses schema text into an android.net.Uri and serializes it back with toString. Only URIs that
 * are both absolute and hierarchical are kept; any other text yields null.
 */
package com.bytedance.ies.bullet.service.sdk.param

import android.net.Uri
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.schema.SchemaData

class UriParam : BaseParam<Uri?> {
    constructor(uri: Uri?) : super(uri)

    constructor(
        data: SchemaData,
        key: String,
        uri: Uri?
    ) : this(null) {
        // The value starts as null, then load reads data under key, with uri passed along.
        super.load(data, key, uri)
    }

    override fun parseValue(string: String): Uri? {
        return parseUri(string)
    }

    private fun parseUri(s: String): Uri? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(s), this, changeQuickRedirect, false, 31249)
        if (proxy.isSupported) {
            return proxy.result as Uri?
        }
        val uri = Uri.parse(s)
        uri?.run {
            return if (isAbsolute && isHierarchical) {
                this
            } else {
                null
            }
        }
        return null
    }

    override fun serialize(): String? {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 31248)
        return if (proxy.isSupported) {
            proxy.result as String?
        } else {
            // A null value serializes to null.
            value?.toString()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
