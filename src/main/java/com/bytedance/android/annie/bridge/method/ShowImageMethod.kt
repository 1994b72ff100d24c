/*
 * Shows a toast with a message and an optional Base64 image icon, then reports a JSON result. A
 * blank message or an icon that cannot be decoded ends the call with finishWithFailure and shows
 * nothing. Otherwise the image or text toast is shown and code 1 with "SUCCESS" is returned.
 */
package com.bytedance.android.annie.bridge.method

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import com.bytedance.android.annie.bridge.method.abs.ShowToastMethod
import com.bytedance.android.annie.bridge.method.abs.ShowToastParamModel
import com.bytedance.android.annie.view.toast.ToastHelper
import com.bytedance.ies.web.jsbridge2.BridgeContext
import com.google.gson.JsonObject

class ShowImageMethod : ShowToastMethod<ShowToastParamModel, JsonObject>() {

    override fun invoke(params: ShowToastParamModel, context: BridgeContext) {
        val message = params.message
        // The message is validated before the icon, so a blank message fails even when the icon is
        // valid.
        if (message.isNullOrBlank()) {
            finishWithFailure()
            return
        }
        val customIcon = params.customIcon
        // Duration and cancelability are fixed, so any such values in params have no effect.
        val duration = 0
        val cancelable = false
        if (!customIcon.isNullOrBlank()) {
            // If decoding fails, no toast is shown and a failure is reported.
            val bitmap = decodeBitmap(customIcon)
            if (bitmap == null) {
                finishWithFailure()
                return
            }
            ToastHelper
                .showImage(context.getContext(), message, BitmapDrawable(bitmap), duration, cancelable)
        } else {
            ToastHelper.showText(context.getContext(), message, duration, cancelable)
        }

        val result = JsonObject()
        result.addProperty("code", 1)
        result.addProperty("msg", "SUCCESS")
        finishWithResult(result)
    }

    // Decodes the Base64 payload that follows the first comma of a data URI
    private fun decodeBitmap(base64Data: String): Bitmap? = try {
        // For "data:image/png;base64,AAAA", index 1 is "AAAA". Input with no comma throws
        // IndexOutOfBounds, which becomes null. With several commas only the second segment is
        // used.
        val bstr = Base64.decode(Regex(",").split(base64Data)[1], Base64.DEFAULT)
        // BitmapFactory returns null for bytes it cannot decode, which also ends in failure.
        BitmapFactory.decodeByteArray(bstr, 0, bstr.size)
    } catch (e: Exception) {
        null
    }

    /**
     * Nothing is held between calls, so there is nothing to release.
     */
    override fun onTerminate() {}
}
