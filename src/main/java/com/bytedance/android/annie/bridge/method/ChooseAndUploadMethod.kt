/*
 * Lets the user pick media through the host's ChooseMediaService and then uploads the picked files
 * as one multipart POST, ending the bridge call with a ChooseAndUploadResultModel. invoke checks
 * maxCount and starts the picker. A picker success runs checkStoragePermission, then uploadFiles,
 * which checks every file with collectFileParts and resolveFile before it sends the request on a
 * background executor. The network callbacks build a result model and pass it to a
 * ChooseAndUploadCallback created in invoke, which sets the final code and message and calls
 * finishWithResult. Each early failure reports through that callback or through finishWithResult
 * and then stops, so no request is sent.
 */
package com.bytedance.android.annie.bridge.method

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.data.subscribe.ResponseParser
import com.bytedance.android.annie.bridge.BaseChooseAndUploadMethod
import com.bytedance.android.annie.bridge.ChooseAndUploadParams
import com.bytedance.android.annie.bridge.ChooseAndUploadResultModel
import com.bytedance.android.annie.bridge.method.ItemCatalog.CatalogItem
import com.bytedance.android.annie.depend.IHostNetworkDepend
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.service.network.HostNetworkDependImpl
import com.bytedance.android.annie.service.network.NetworkRequestHelper
import com.bytedance.android.annie.service.network.ResponseCallback
import com.bytedance.android.annie.service.ui.ChooseMediaService
import com.bytedance.common.utility.concurrent.ThreadPlus
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.sdk.xbridge.common.utils.XBridgeUriUtil
import org.json.JSONObject
import java.io.File

class ChooseAndUploadMethod : BaseChooseAndUploadMethod<ChooseAndUploadParams, ChooseAndUploadResultModel>() {
    /**
     * Used only as the tag of the error log that is written when the upload response cannot be
     * turned into a result.
     */
    private val methodName = "ChooseAndUploadMethod"
    override fun onTerminate() {
    }

    override fun invoke(params: ChooseAndUploadParams, bridgeContext: CallContext) {
        val maxCount = params.maxCount
        // A null maxCount passes this check and reaches the picker unchanged; only zero or
        // negative values end the call here, e.g. maxCount = 0 returns InvalidParam with "maxCount
        // must be greater than 0" and no picker is opened.
        if (maxCount != null && maxCount <= 0) {
            val resultData = ChooseAndUploadResultModel().apply {
                setCode(ChooseAndUploadResultModel.Code.InvalidParam)
                setMsg("maxCount must be greater than 0")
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
            // The needBase64Data flag reaches the picker through the done field of
            // MethodCallParams.
            it.done = params.needBase64Data
        }

        // Links the picker to the upload: a picked catalog goes to the permission check, and a
        // picker failure ends the call at once.
        val callback = object : IChooseMediaResultCallback {
            override fun onSuccess(result: ItemCatalog, msg: String) {
                checkStoragePermission(
                    bridgeContext = bridgeContext,
                    params = params,
                    list = result.items ?: emptyList(),
                    callback = object : ChooseAndUploadCallback {
                        // The Success code and the given message are set over the model built by
                        // the upload step; its HTTP code, client code, temp files and response map
                        // are kept.
                        override fun onSuccess(model: ChooseAndUploadResultModel, msg: String) {
                            val result = model.apply {
                                this.setCode(ChooseAndUploadResultModel.Code.Success)
                                this.setMsg(msg)
                            }
                            finishWithResult(result)
                        }

                        // A model built by the network failure path, holding the HTTP code and
                        // error map, is reused when it is given; otherwise a blank model carries
                        // only the code and message.
                        override fun onFailure(code: ChooseAndUploadResultModel.Code, msg: String, model: ChooseAndUploadResultModel?) {
                            (model ?: ChooseAndUploadResultModel()).apply {
                                this.setCode(code)
                                this.setMsg(msg)
                            }.let { result ->
                                finishWithResult(result)
                            }
                        }
                    }
                )
            }

            // A picker failure ends the call with Failed and the service's message, and no upload
            // is tried.
            override fun onFailure(msg: String) {
                val resultData = ChooseAndUploadResultModel().apply {
                    setCode(ChooseAndUploadResultModel.Code.Failed)
                    this.setMsg(msg)
                }
                finishWithResult(resultData)
            }
        }
        try {
            // A null bizKey falls back to "host"; any exception raised while getting the service
            // or starting the picker is reported as Failed with a not-implemented message.
            Annie.getService(ChooseMediaService::class.java, bridgeContext.bizKey ?: "host")
                .chooseMedia(chooseParams, callback, bridgeContext.context)
        } catch (e: Exception) {
            val resultData = ChooseAndUploadResultModel().apply {
                setCode(ChooseAndUploadResultModel.Code.Failed)
                setMsg("chooseAndUpload not implemented in host")
            }
            finishWithResult(resultData)
        }
    }

    /**
     * Only checks the permission and never requests it, so a missing grant ends the call with
     * Failed instead of opening a system prompt.
     */
    private fun checkStoragePermission(bridgeContext: CallContext, params: ChooseAndUploadParams, list: List<CatalogItem>, callback: ChooseAndUploadCallback) {
        // The upload only starts when the storage read permission is already granted
        if (ContextCompat.checkSelfPermission(bridgeContext.context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            val context = bridgeContext.context
            uploadFiles(context, list, params, callback)
        } else {
            callback.onFailure(ChooseAndUploadResultModel.Code.Failed, "storage read permission not granted")
        }
    }

    /**
     * All files are checked on the calling thread; only when every item resolves is the request
     * built and sent on the ThreadPlus executor. A null parts map means the failure has already
     * been reported, so nothing more is done.
     */
    private fun uploadFiles(context: Context, list: List<CatalogItem>, params: ChooseAndUploadParams, callback: ChooseAndUploadCallback) {
        val parts = collectFileParts(context, list, callback)
        if (parts != null) {
            ThreadPlus.getExecutor().execute(
                object : Runnable {
                    override fun run() {
                        // Header and params of the bridge call are turned into string maps inside
                        // the background task, just before the request is sent.
                        val requestHeaders = NetworkRequestHelper.run { params.header.toStringValueMap() }
                        val requestParams = NetworkRequestHelper.run { params.params.toStringMap() }
                        val responseCallback = object : ResponseCallback {
                            override fun onSuccess(body: JSONObject, responseHeader: LinkedHashMap<String, String>, httpCode: Int?, clientCode: Int) {
                                try {
                                    // A missing HTTP code is stored as -1 in the success result.
                                    val code = httpCode ?: -1
                                    // The body is parsed into UploadResponse; when its data or
                                    // urls are absent, the temp files are returned without urls.
                                    val response = ResponseParser.fromJson(body.toString(), UploadResponse::class.java)
                                    val json = response.data
                                    val postFiles = json?.urls
                                    val resultData = ChooseAndUploadResultModel()
                                    // One TempFile is made per picked item, in the same order as
                                    // the form parts were added, so the i-th returned url belongs
                                    // to the i-th item. Path comes from the item's name, size from
                                    // its timestamp, media type from its description and base64
                                    // data from its id, while the mime type is always "image/png".
                                    val tempFiles = ArrayList<ChooseAndUploadResultModel.TempFile>(list.size).also {
                                        for (item in list) {
                                            it.add(
                                                ChooseAndUploadResultModel.TempFile().apply {
                                                    this.setPath(item.name)
                                                    this.setSize(item.timestamp)
                                                    this.setMimeType("image/png")
                                                    this.setMediaType(item.description)
                                                    this.setBase64Data(item.id)
                                                }
                                            )
                                        }
                                    }
                                    if (postFiles != null) {
                                        // Only the shorter of the two lists is paired: with 3
                                        // files and 2 urls the third file gets no url, and any
                                        // extra urls are dropped.
                                        val size = tempFiles.size.coerceAtMost(postFiles.size)
                                        for (i in 0 until size) {
                                            tempFiles[i].setUrl(postFiles[i])
                                        }
                                    }
                                    resultData.setHttpCode(code)
                                    resultData.setClientCode(clientCode)
                                    resultData.setTempFiles(tempFiles)
                                    // Every top-level key of the raw response body is copied
                                    // as-is, so the caller sees the full server reply next to the
                                    // parsed urls.
                                    resultData.setResponse(mutableMapOf<String, Any>().also {
                                        val keys = body.keys()
                                        while (keys.hasNext()) {
                                            val key = keys.next()
                                            val value = body.get(key)
                                            it[key] = value
                                        }
                                    })
                                    callback.onSuccess(resultData)
                                } catch (t: Throwable) {
                                    callback.onFailure(ChooseAndUploadResultModel.Code.InvalidParam, t.message ?: "")

                                    AnnieLogger.log(
                                            BaseLogModel(
                                                    methodName, LogLevel.ERROR, t, "parse post response body failed"
                                            )
                                    )
                                }

                            }

                            override fun onFailure(httpCode: Int?, throwable: Throwable, clientCode: Int) {
                                // Only NetworkNotAvailabeException maps to NetworkUnreachable;
                                // every other throwable maps to Failed.
                                val code = when (throwable) {
                                    is NetworkNotAvailabeException -> {
                                        ChooseAndUploadResultModel.Code.NetworkUnreachable
                                    }

                                    else -> {
                                        ChooseAndUploadResultModel.Code.Failed
                                    }
                                }
                                val msg = throwable.message ?: ""
                                ChooseAndUploadResultModel().also {
                                    // A missing HTTP code becomes -408, both here and as errCode
                                    // in the response map below.
                                    it.setHttpCode(httpCode ?: -408)
                                    it.setClientCode(clientCode)
                                }.also { result ->
                                    result.setResponse(mutableMapOf<String, Any>().apply {
                                        put("errCode", httpCode ?: -408)
                                        put("message", throwable.message ?: "")
                                        put("prompts", "")
                                    })
                                    callback.onFailure(code, msg, result)
                                }
                            }
                        }
                        // Common params are added unless the caller sets needCommonParams to
                        // false.
                        val needCommonParams = params.needCommonParams ?: true
                        // A null url is sent as an empty string; the parts map, keyed by form
                        // field name, forms the multipart file body.
                        NetworkRequestHelper.sendPostRequest(params.url ?: "", requestHeaders, parts, requestParams, responseCallback, getNetworkDepend(), needCommonParams)
                    }
                })
        }
    }

    /**
     * Returns an ordered map from form field name to file, or null once a failure has been
     * reported. The first item that cannot be resolved stops the loop, so one bad path fails the
     * whole upload and no partial map is returned.
     */
    private fun collectFileParts(context: Context, list: List<CatalogItem>, callback: ChooseAndUploadCallback): LinkedHashMap<String, File>? {
        if (list.isEmpty()) {
            callback.onFailure(ChooseAndUploadResultModel.Code.InvalidParam, "filePath or formDataBody can not be null.")
            return null
        }
        val data = LinkedHashMap<String, File>()
        for (item in list) {
            // The "filePath" key appears only in the error messages that resolveFile builds.
            val file = resolveFile(context, item.name, callback, "filePath")
            if (file != null) {
                // The first file goes under "file", each further one under its own key (file1, file2, ...).
                data[if (data.isEmpty()) "file" else "file${data.size}"] = file
            } else {
                return null
            }
        }
        return data
    }

    /**
     * Turns an item path, which may be a file URI, into a local path with XBridgeUriUtil and
     * accepts it only if it names an existing regular file. An empty path gives InvalidParam; a
     * path that cannot be converted, a missing file or a directory gives Failed, and each message
     * names the key.
     */
    private fun resolveFile(context: Context, path: String?, callback: ChooseAndUploadCallback, key: String): File? {
        if (path.isNullOrEmpty()) {
            callback.onFailure(ChooseAndUploadResultModel.Code.InvalidParam, "The file path should not be empty.The key is $key")
            return null
        }
        return XBridgeUriUtil.convertFileUriToPath(context, path).let {
            if (it.isNullOrEmpty()) {
                callback.onFailure(ChooseAndUploadResultModel.Code.Failed, "File is not exist.The key is $key")
                return null
            } else {
                val file = File(it)
                if (!file.exists()) {
                    callback.onFailure(ChooseAndUploadResultModel.Code.Failed, "File is not exist.The key is $key")
                    return null
                }
                if (!file.isFile) {
                    callback.onFailure(ChooseAndUploadResultModel.Code.Failed, "File is not file.The key is $key")
                    return null
                }
                file
            }
        }
    }

    /**
     * A new HostNetworkDependImpl is made for each request and passed to NetworkRequestHelper.
     */
    private fun getNetworkDepend(): IHostNetworkDepend = HostNetworkDependImpl()
}
