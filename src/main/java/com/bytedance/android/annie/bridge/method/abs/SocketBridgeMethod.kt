package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

/**
 * Base for "sendSocketData", PROTECTED like connectSocket and closeSocket.
 */
abstract class SocketBridgeMethod : StatefulBridgeMethod<SendSocketParams, SendSocketDataResultModel>() {
    private val methodName = "sendSocketData"
    override val permissionGroup: PermissionGroup = PermissionGroup.PROTECTED
    override fun onTerminate() {
    }
}
