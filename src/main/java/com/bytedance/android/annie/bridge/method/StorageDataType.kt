/*
 * Lists seven kinds of stored data value and holds a nullable static changeQuickRedirect field.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class StorageDataType {
    Null,
    Boolean,
    Number,
    Int,
    String,
    Map,
    List;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
