/*
 * Abstract base for "getStorageItem" under the PRIVATE permission group.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class GetStorageItemMethod<P : GetStorageItemParamModel, R : GetStorageItemResultModel> : StatefulBridgeMethod<P, R>() {
    /**
     * Public, unlike the private name field in the sibling bases, so subclasses and callers can
     * read it.
     */
    val methodName = "getStorageItem"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
