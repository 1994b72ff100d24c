/*
 * Starts a code scan through ScanCodeService using the caller's Android context and finishes the
 * bridge call with a Success result that holds the scanned string. Only a result callback is
 * given, so the call finishes only when the service reports a result.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.CallbackBridgeMethod
import com.bytedance.android.annie.bridge.method.abs.ChooseImageParamModel
import com.bytedance.android.annie.bridge.method.abs.ScanCodeResultModel
import com.bytedance.android.annie.service.scancode.ScanCodeService
import com.bytedance.ies.web.jsbridge2.CallContext

class ScanCodeMethod : CallbackBridgeMethod() {

    override fun invoke(params: ChooseImageParamModel, context: CallContext) {
        // A missing cameraOnly flag counts as false.
        val cameraOnly = params.cameraOnly ?: false

        Annie.getService(ScanCodeService::class.java).scan(context.context, cameraOnly, object : ScanCodeService.ScanResultCallback {
            override fun onResult(result: String) {
                val resultModel = ScanCodeResultModel().apply {
                    code = ScanCodeResultModel.Code.Success
                    msg = "Scan Success !"
                    this.result = result
                }

                finishWithResult(resultModel)
            }
        })
    }
}
