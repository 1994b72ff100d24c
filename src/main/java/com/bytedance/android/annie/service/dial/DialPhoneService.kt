/*
 * Declares the dial operation: given call parameters and a context, it must answer through the
 * supplied callback.
 */
package com.bytedance.android.annie.service.dial

import android.content.Context
import com.bytedance.android.annie.bridge.method.abs.MakePhoneCallParamModel
import com.bytedance.android.annie.service.AnnieService

interface DialPhoneService : AnnieService {
    fun dialPhone(params: MakePhoneCallParamModel, context: Context, callback: DialCallback)
}
