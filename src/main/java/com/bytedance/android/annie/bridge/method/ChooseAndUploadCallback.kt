/*
 * Declares the two result hooks through which the choose-and-upload flow reports one finished
 * outcome.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.ChooseAndUploadResultModel

interface ChooseAndUploadCallback {

    fun onSuccess(model: ChooseAndUploadResultModel, msg: String = "")

    fun onFailure(code: ChooseAndUploadResultModel.Code, msg: String = "", model: ChooseAndUploadResultModel? = null)
}
