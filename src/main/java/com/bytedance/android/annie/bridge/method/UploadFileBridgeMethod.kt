/*
 * Uploads a local file for a page. It checks the url and path, turns headers and form params into
 * string maps, and then posts the file on a background executor through NetworkRequestHelper. The
 * ResponseCallback turns the outcome into one UploadFileResultModel, so even bad input ends with a
 * result rather than finishWithFailure.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.UploadFileMethod
import com.bytedance.android.annie.bridge.UploadFileParams
import com.bytedance.android.annie.bridge.UploadFileResultModel
import com.bytedance.android.annie.service.network.HostNetworkDependImpl
import com.bytedance.android.annie.service.network.NetworkRequestHelper
import com.bytedance.android.annie.service.network.ResponseCallback
import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.bytedance.ies.web.jsbridge2.CallContext
import org.json.JSONObject
import java.io.File

/**
 * "uploadFile": posts the page's file (filePath) as the form part "file" with the page's params and
 * headers to url, and answers the server's JSON body as "response" with the HTTP code.
 */
class UploadFileBridgeMethod : UploadFileMethod<UploadFileParams, UploadFileResultModel>() {
    override fun invoke(params: UploadFileParams, context: CallContext) {
        val file = File(params.filePath)
        // A blank url, or a path that is not an existing regular file, ends the call with
        // InvalidParam before any request is made.
        if (params.url.isBlank() || !file.isFile) {
            finishWithResult(UploadFileResultModel().apply {
                code = UploadFileResultModel.Code.InvalidParam
                msg = "url or file is invalid"
            })
            return
        }
        val headers = NetworkRequestHelper.run { params.header.toStringValueMap() }
        val formParams = NetworkRequestHelper.run { params.params.toStringMap() }
        val callback = object : ResponseCallback {
            override fun onSuccess(body: JSONObject, responseHeader: LinkedHashMap<String, String>, httpCode: Int?, clientCode: Int) {
                finishWithResult(UploadFileResultModel().apply {
                    code = UploadFileResultModel.Code.Success
                    this.httpCode = httpCode
                    this.clientCode = clientCode
                    url = params.url
                    // Copies each top-level key of the JSON body into a map; nested values stay as
                    // org.json objects.
                    response = body.keys().asSequence().associateWith { body.get(it) }
                })
            }

            override fun onFailure(httpCode: Int?, throwable: Throwable, clientCode: Int) {
                finishWithResult(UploadFileResultModel().apply {
                    // A null httpCode means no HTTP answer arrived and is reported as
                    // NetworkUnreachable; any code, for example 500, is reported as Failed.
                    code = if (httpCode == null) UploadFileResultModel.Code.NetworkUnreachable else UploadFileResultModel.Code.Failed
                    this.httpCode = httpCode
                    this.clientCode = clientCode
                    msg = throwable.message
                })
            }
        }
        // The post runs on an executor thread, so invoke returns before the upload ends and the
        // result arrives later through the callback.
        ExecutorProvider.getExecutor().execute {
            // A needCommonParams left unset by the page is taken as false.
            NetworkRequestHelper.sendPostRequest(params.url, headers, linkedMapOf("file" to file), formParams, callback,
                HostNetworkDependImpl(), params.needCommonParams ?: false)
        }
    }
}
