/*
 * Supplies a new ChooseAndUploadMethod per create() call, registered as "chooseAndUpload" outside
 * webcast containers.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod

object ChooseAndUploadMethodFactory : StatefulBridgeMethod.Factory {
    override fun create(): StatefulBridgeMethod<Any, Any> {
        return ChooseAndUploadMethod() as StatefulBridgeMethod<Any, Any>
    }
}
