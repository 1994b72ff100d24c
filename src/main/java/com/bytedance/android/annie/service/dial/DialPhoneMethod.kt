/*
 * Opens the dialer with the given number filled in and reports back through the callback. A null
 * number reports an error without launching anything.
 */
package com.bytedance.android.annie.service.dial

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.android.annie.bridge.method.abs.MakePhoneCallParamModel

class DialPhoneMethod : DialPhoneService {
    override fun dialPhone(params: MakePhoneCallParamModel, context: Context, callback: DialCallback) {
        if (params.phoneNumber != null) {
            val telUri = Uri.fromParts("tel", params.phoneNumber, null)
            context.startActivity(Intent(Intent.ACTION_DIAL, telUri))
            // Means only that the dial screen was requested; no call is placed.
            callback.onSuccess()
        } else {
            callback.onError("phoneNumber is null")
        }
    }
}
