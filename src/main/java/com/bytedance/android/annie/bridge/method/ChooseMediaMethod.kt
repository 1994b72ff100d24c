/*
 * Lets the user pick media through the host's ChooseMediaService and returns the picked items as
 * temp files, with no upload. invoke first checks the camera options, then builds MethodCallParams
 * and hands an IChooseMediaResultCallback to the service. That callback turns the picker's catalog
 * into a ChooseMediaResultModel, or turns its failure message into a Failed result, and ends the
 * call with finishWithResult.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.BaseChooseMediaMethod
import com.bytedance.android.annie.bridge.ChooseMediaParams
import com.bytedance.android.annie.bridge.ChooseMediaResultModel
import com.bytedance.android.annie.service.ui.ChooseMediaService
import com.bytedance.ies.web.jsbridge2.CallContext

class ChooseMediaMethod : BaseChooseMediaMethod<ChooseMediaParams, ChooseMediaResultModel>() {
    override fun onTerminate() {
    }

    override fun invoke(params: ChooseMediaParams, bridgeContext: CallContext) {

        val sourceType = params.sourceType
        val cameraType = params.cameraType
        // The call is rejected only when sourceType equals "camera" in any letter case and
        // cameraType is present but empty. For example, sourceType "Camera" with cameraType ""
        // gives InvalidParam, while a null cameraType lets the picker open.
        if (cameraType != null
                && sourceType?.lowercase() == "camera"
                && cameraType.isEmpty()) {
            val resultData = ChooseMediaResultModel().apply {
                setCode(ChooseMediaResultModel.Code.InvalidParam)
                setMsg("CameraType not provided with sourceType specified as camera in params")
            }
            finishWithResult(resultData)
            return
        }
        val chooseParams = MethodCallParams(
                mediaTypes = params.mediaTypes,
                sourceType = params.sourceType,
                maxCount = params.maxCount,
                saveToPhotoAlbum = params.saveToPhotoAlbum,
                cameraType = params.cameraType
        ).also {
            it.done = params.needBase64Data
        }

        val callback = object : IChooseMediaResultCallback {
            override fun onSuccess(result: ItemCatalog, msg: String) {
                // Each item gets its path from name and its size from timestamp, and base64 data
                // only when its id is non-null. A null item list yields an empty list and still a
                // Success result.
                val tempFiles: ArrayList<ChooseMediaResultModel.TempFile> =  arrayListOf<ChooseMediaResultModel.TempFile>().also {
                    result.items?.forEach { catalogItem ->
                        it.add(
                                ChooseMediaResultModel.TempFile().apply {
                                    this.setPath(catalogItem.name)
                                    this.setSize(catalogItem.timestamp)
                                    catalogItem.id?.let { base64Data ->
                                        this.setBase64Data(base64Data)
                                    }
                                }
                        )
                    }
                }
                // The Success result carries no message, because the picker's msg is not passed
                // on.
                ChooseMediaResultModel().apply {
                    setCode(ChooseMediaResultModel.Code.Success)
                    this.setTempFiles(tempFiles)
                }.let { result ->
                    finishWithResult(result)
                }
            }

            override fun onFailure(msg: String) {
                ChooseMediaResultModel().apply {
                    setCode(ChooseMediaResultModel.Code.Failed)
                    this.setMsg(msg)
                }.let { result ->
                    finishWithResult(result)
                }
            }
        }
        try {
            // Unlike the choose-and-upload call, bizKey is passed without a "host" fallback; any
            // exception while getting the service or starting the picker is reported as Failed.
            Annie.getService(ChooseMediaService::class.java, bridgeContext.bizKey)
                .chooseMedia(chooseParams, callback, bridgeContext.context)
        } catch (e: Exception) {
            val resultData = ChooseMediaResultModel().apply {
                setCode(ChooseMediaResultModel.Code.Failed)
                setMsg("chooseMedia not implemented in host")
            }
            finishWithResult(resultData)
        }
    }
}
