/*
 * Supplies a new UploadFileBridgeMethod per create() call, registered as "uploadFile" outside
 * webcast containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object UploadFileMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return UploadFileBridgeMethod() as StatefulBridgeMethod<Any, Any>
    }
}
