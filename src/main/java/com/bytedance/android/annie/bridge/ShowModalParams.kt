/*
 * Gson parameter model for showModal: title, content, the two button labels, and whether to show
 * cancel and dismiss on a mask tap. Each field is null when absent.
 */
package com.bytedance.android.annie.bridge

import com.google.gson.annotations.SerializedName

class ShowModalParams {

    @SerializedName("title")
    val title: String? = null

    @SerializedName("content")
    val content: String? = null

    @SerializedName("showCancel")
    val showCancel: Boolean? = null

    @SerializedName("confirmText")
    val confirmText: String? = null

    @SerializedName("cancelText")
    val cancelText: String? = null

    @SerializedName("tapMaskToDismiss")
    val tapMaskToDismiss: Boolean? = null
}
