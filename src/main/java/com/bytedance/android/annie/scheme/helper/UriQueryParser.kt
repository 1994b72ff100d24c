/*
 * Turns a URI's raw encoded query into a key-to-value map. A pair with no '=' or with an empty key
 * is dropped, and a repeated key keeps its last value. Only values are percent-decoded; keys stay
 * encoded.
 */
package com.bytedance.android.annie.scheme.helper

import android.net.Uri
import android.text.TextUtils

object UriQueryParser {

    @JvmStatic
    fun parseQueryParams(uri: Uri?): Map<String, String> {
        val params = hashMapOf<String, String>()
        uri?.encodedQuery?.split("&")?.forEach{ param ->
            val keyValue = param.split("=")
            var key = ""
            val valueBuilder = StringBuilder()
            // A part with no '=', such as "flag", leaves key empty and is skipped below;
            // "next=a=1" becomes key next with value "a=1".
            if (keyValue.size > 1) {
                key = keyValue[0]
                valueBuilder.append(keyValue[1])
                // values may themselves contain '=', so join the remaining parts back
                if (keyValue.size > 2) {
                    for (index: Int in 2 until keyValue.size) {
                        valueBuilder.append("=").append(keyValue[index])
                    }
                }
            }
            if (!TextUtils.isEmpty(key)) {
                params[key] = Uri.decode(valueBuilder.toString())
            }
        }
        return params
    }
}
