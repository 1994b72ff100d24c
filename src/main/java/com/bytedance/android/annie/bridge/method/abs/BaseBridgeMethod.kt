package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "request" in the PROTECTED group: an HTTP request of the page through the network
 * service.
 */
abstract class BaseBridgeMethod<P : RequestParamModel, R : RequestResultModel> : StatefulBridgeMethod<P, R>() {
    private val methodName = "request"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
}
