/*
 * Bridge method that asks the dial service for the call's business key to place a phone call.
 * Three checks run first, in order: a host context, a non-null number and a non-blank number. The
 * first check that fails ends the call with Failed and its message, and no dial is attempted.
 * Otherwise the dial callback's success or error finishes the call through the companion's
 * finishCall.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.AbsMakePhoneCallMethod
import com.bytedance.android.annie.bridge.method.abs.MakePhoneCallParamModel
import com.bytedance.android.annie.bridge.method.abs.MakePhoneCallResultModel
import com.bytedance.android.annie.bridge.method.abs.MakePhoneCallResultModel.Code
import com.bytedance.android.annie.service.dial.DialCallback
import com.bytedance.android.annie.service.dial.DialPhoneService
import com.bytedance.ies.web.jsbridge2.CallContext

class MakePhoneCallMethod : AbsMakePhoneCallMethod<MakePhoneCallParamModel, MakePhoneCallResultModel>() {

    override fun invoke(params: MakePhoneCallParamModel, context: CallContext) {
        makePhoneCall(params, context)
    }

    fun makePhoneCall(params: MakePhoneCallParamModel, context: CallContext) {
        if (context.context == null) {
            finishWithResult(MakePhoneCallResultModel().also {
                it.setCode(Code.Failed)
                it.setMsg("Context not provided in host")
            })
            return
        }

        if (params.phoneNumber == null) {
            finishWithResult(MakePhoneCallResultModel().also {
                it.setCode(Code.Failed)
                it.setMsg("phoneNumber is null")
            })
            return
        }

        // The null check above has already returned, so !! cannot throw here; a number such as "
        // " is blank and is rejected.
        if (params.phoneNumber!!.isBlank()) {
            this.finishWithResult(MakePhoneCallResultModel().also {
                it.setCode(Code.Failed)
                it.setMsg("phoneNumber is  blank")
            })
            return
        }

        val service = Annie.getService(DialPhoneService::class.java, context.bizKey)
        service.dialPhone(params, context.context, object : DialCallback {
            override fun onSuccess() {
                // this@MakePhoneCallMethod is needed because a bare this inside the anonymous
                // object refers to the DialCallback.
                finishCall(this@MakePhoneCallMethod, MakePhoneCallResultModel().also {
                    it.setCode(Code.Success)
                    it.setMsg("Call Success!")
                })
            }

            override fun onError(msg: String?) {
                finishCall(this@MakePhoneCallMethod, MakePhoneCallResultModel().also {
                    it.setCode(Code.Failed)
                    // A null msg becomes the text "null", since Kotlin's toString on a null
                    // reference returns that.
                    it.setMsg(msg.toString())
                })
            }

        })
    }

    companion object {

        // Lets the dial callback finish the call on the method it belongs to.
        fun finishCall(makePhoneCallMethod: MakePhoneCallMethod, result: MakePhoneCallResultModel) {
            makePhoneCallMethod.finishWithResult(result)
        }
    }
}
