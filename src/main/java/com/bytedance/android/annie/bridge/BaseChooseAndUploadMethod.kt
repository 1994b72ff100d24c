/*
 * Base of the stateful chooseAndUpload bridge method, typed by its params and result models;
 * choosing and uploading are left to subclasses.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.ies.web.jsbridge2.PermissionGroup
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

abstract class BaseChooseAndUploadMethod<P : ChooseAndUploadParams, R : ChooseAndUploadResultModel> :
    StatefulBridgeMethod<P, R>() {

    /**
     * Placed in the PROTECTED permission group.
     */
    override val permissionGroup = PermissionGroup.PROTECTED

    override fun onTerminate() {}

    private val methodName = "chooseAndUpload"
}
