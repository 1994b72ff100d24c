/*
 * Host hook showing a message as a toast or a dialog, flagged as success or failure.
 */
package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.content.Context

interface MessageDisplay {
    fun showToast(context: Context, success: Boolean, message: String)
    fun showDialog(context: Context, success: Boolean, message: String)
}
