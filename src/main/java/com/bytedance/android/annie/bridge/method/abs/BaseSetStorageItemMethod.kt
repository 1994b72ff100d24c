package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "setStorageItem" in the PRIVATE group, like getStorageItem.
 */
abstract class BaseSetStorageItemMethod<P : SetStorageItemParamModel, R : SetStorageItemResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "setStorageItem"
    override val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE
    override fun onTerminate() {
    }
}
