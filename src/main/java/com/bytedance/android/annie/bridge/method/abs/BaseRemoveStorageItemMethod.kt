package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "removeStorageItem" in the PRIVATE group, like getStorageItem.
 */
abstract class BaseRemoveStorageItemMethod<P : RemoveStorageItemParamModel, R : RemoveStorageItemResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "removeStorageItem"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
