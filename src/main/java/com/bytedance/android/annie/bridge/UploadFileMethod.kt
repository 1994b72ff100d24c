/*
 * Abstract base for the uploadFile stateful bridge method. It belongs to the PROTECTED permission
 * group and has an empty termination hook.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class UploadFileMethod<P : UploadFileParams, R : UploadFileResultModel> :
    StatefulBridgeMethod<P, R>() {

    override val permissionGroup = PermissionGroup.PROTECTED

    override fun onTerminate() {}

    private val methodName = "uploadFile"
}
