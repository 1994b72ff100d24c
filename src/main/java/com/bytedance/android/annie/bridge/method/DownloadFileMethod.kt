/*
 * Downloads a URL to a new file in the app's cache directory on a background executor, optionally
 * copies it into the album, and reports one result model back on the main thread. A call enters
 * through invoke, goes to processRequest to check the URL, then to downloadFile, which builds and
 * checks the target path before handing the request to NetworkRequestHelper with a callback. That
 * callback copies the response body to disk and, when saveToAlbum is set, asks AlbumSaveHelper to
 * save it. If a permission request is pending, the answer comes later from a
 * PermissionResultCallback. The hybridComponent field is the only instance state; it supplies the
 * hybrid type and, for cards, the fragment used to ask for permission.
 */
package com.bytedance.android.annie.bridge.method

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.card.IHybridComponent.HybridType
import com.bytedance.android.annie.bridge.method.DownloadFileMethod.DownloadFileResModel.Code
import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.android.annie.bridge.method.permission.PermissionResultCallback
import com.bytedance.android.annie.card.base.AbstractHybridCard
import com.bytedance.android.annie.container.fragment.FragmentRegistry
import com.bytedance.android.annie.depend.IHostNetworkDepend
import com.bytedance.android.annie.service.network.HostNetworkDependImpl
import com.bytedance.android.annie.service.network.NetworkCallback
import com.bytedance.android.annie.service.network.NetworkRequestHelper
import com.bytedance.android.annie.service.network.NetworkResponse
import com.bytedance.android.annie.util.AlbumSaveHelper
import com.bytedance.android.annie.util.HashUtils
import com.bytedance.android.annie.util.ThreadUtils
import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import com.google.gson.annotations.SerializedName
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Declaration: Download file
 *
 * {
 *   "code": 1, //1 success; 0 fail; -6 permission rejected
 *   "msg": "Success",
 *   "httpCode": 200,
 *   "clientCode": 0,
 *   "header": {},
 *   "filePath": ""
 * }
 */
class DownloadFileMethod : StatefulBridgeMethod<DownloadFileMethod.DownloadFileRequest, DownloadFileMethod.DownloadFileResModel> {
    /**
     * Stays null when the registry constructor finds no component; readers then fall back to
     * HybridType.H5 and to no container fragment.
     */
    private var hybridComponent: IHybridComponent? = null

    constructor(hybridComponent: IHybridComponent) {
        this.hybridComponent = hybridComponent
    }

    /**
     * Looks up the component from the registry and leaves the field null when there is none, so
     * this method never fails at construction.
     */
    constructor(contextProviderFactory: ContextRegistry) {
        val hybridComponent = contextProviderFactory.getInstance(IHybridComponent::class.java)
        if (hybridComponent != null) {
            this.hybridComponent = hybridComponent
        }
    }

    /**
     * Passes the request and the call context to processRequest, which does all the work;
     * onTerminate below does nothing.
     */
    override fun invoke(params: DownloadFileRequest, bridgeContext: CallContext) {
        processRequest(params as DownloadFileRequest, bridgeContext)
    }

    override fun onTerminate() {}

    fun getHybridComponent(): IHybridComponent? {
        return hybridComponent
    }


    /**
     * A null or blank URL is answered at once with Failed and never reaches the network. Otherwise
     * the bridge context's Context is used for the cache directory and for permission checks.
     */
    fun processRequest(request: DownloadFileRequest, bridgeContext: CallContext) {
        val url = request.getUrl()
        if (url.isNullOrBlank()) {
            finishWithResult(
                DownloadFileResModel().apply {
                    setCode(Code.Failed)
                    setMsg("url  is  null")
                }
            )
            return
        }
        val context = bridgeContext.context
        downloadFile(context, request)
    }

    /**
     * The file name is the URL hash, an underscore, the current millis and the extension. For
     * example, hash "ab12", millis 1000 and extension "png" give "ab12_1000.png". Because Kotlin
     * string templates print null as "null", a missing extension gives a ".null" suffix. The
     * "base64_" branch is only reached when the URL is blank, which processRequest already
     * rejects.
     */
    private fun downloadFile(context: Context, request: DownloadFileRequest) {
        // "base64_" prefix is used when no url is given
        val fileName = (request.getUrl()?.takeIf { it.isNotBlank() }?.run { HashUtils.hash(this) + "_" } ?: "base64_")
            .plus(System.currentTimeMillis())
            .plus(".${request.getExtension()}")
        // A null or blank directory path makes filePath null, which the next check turns into a
        // "cacheDir is null" failure.
        val downloadDir = getDownloadDir(context)
        val filePath = downloadDir?.absolutePath?.takeIf { it.isNotBlank() }
            ?.plus("/$fileName")
        if (filePath.isNullOrBlank()) {
            finishWithResult(
                DownloadFileResModel().apply {
                    setCode(Code.Failed)
                    setMsg("cacheDir is null")
                }
            )
            return
        }

        // The extension comes from the caller and goes into the name unchanged, so a value with
        // "/../" could point outside the cache directory; such paths are refused before any
        // network work.
        if (!isInsideDir(downloadDir, File(filePath))) {
            finishWithResult(
                DownloadFileResModel().apply {
                    setCode(Code.Failed)
                    setMsg("invalid file path")
                }
            )
            return
        }

        // An existing file is never overwritten. The millisecond timestamp in the name makes a
        // clash likely only for two downloads of the same URL within the same millisecond.
        if (File(filePath).exists()) {
            finishWithResult(
                DownloadFileResModel().apply {
                    setCode(Code.Failed)
                    setMsg("file path already exist")
                }
            )
            return
        }

        // Building the URL, the network call and the file copy all run off the calling thread.
        // Every result below is posted to the main handler before finishWithResult is called.
        ExecutorProvider.getExecutor().execute(object : Runnable {
            override fun run() {
                // The non-null assertion holds because processRequest returns early on a null or
                // blank URL, and it is the only caller of downloadFile. needCommonParams falls
                // back to true when absent.
                val u = NetworkRequestHelper.buildUrl(
                    request.getUrl()!!, request.getParams(),
                    hybridComponent?.hybridType ?: HybridType.H5, request.getNeedCommonParams() ?: true
                )
                // The caller's header map is turned into string values for the request; a null
                // header is handled inside toStringValueMap.
                val header = NetworkRequestHelper.run { request.getHeader().toStringValueMap() }

                val callback = object : NetworkCallback {

                    // A null response counts as a connection failure, with both codes reported as
                    // 0 and an empty file path.
                    override fun onResponse(response: NetworkResponse?) {
                        if (response == null) {
                            ThreadUtils.getMainHandler().post({
                                DownloadFileResModel().apply {
                                    setCode(Code.Failed)
                                    setMsg("connection failed")
                                    setHttpCode(0)
                                    setClientCode(0)
                                    setFilePath("")
                                }.run {
                                    finishWithResult(this)
                                }
                            })
                            return
                        }

                        // statusMessage is preferred over the error's message, and empty strings
                        // are skipped so that a fallback text can be used below.
                        val errorMsg = response.statusMessage?.takeIf { it.isNotEmpty() }
                            ?: response.error?.message?.takeIf { it.isNotEmpty() }

                        val inputStream: InputStream? = response.body
                        val statusCode = response.statusCode
                        val respCode = response.errorCode

                        // Without a body there is nothing to write, so the call fails with the
                        // server or client message, or "body is null" when neither is given.
                        if (inputStream == null) {
                            ThreadUtils.getMainHandler().post({
                                DownloadFileResModel().apply {
                                    setCode(Code.Failed)
                                    setMsg(errorMsg ?: "body is null")
                                    setHttpCode(statusCode)
                                    setClientCode(respCode)
                                    setFilePath("")
                                }.run {
                                    finishWithResult(this)
                                }
                            })
                            return
                        }

                        val headers = response.headers

                        // Both streams are declared outside the try so that the finally block can
                        // close whichever ones were opened.
                        var `is`: BufferedInputStream? = null
                        var os: BufferedOutputStream? = null
                        try {
                            `is` = BufferedInputStream(inputStream)
                            os = BufferedOutputStream(FileOutputStream(filePath))
                            // Copies in 4096-byte chunks until read returns -1. A zero-length body
                            // still creates an empty file.
                            val buffer = ByteArray(4096)
                            var len: Int
                            while (`is`.read(buffer).also { len = it } != -1) {
                                os.write(buffer, 0, len)
                            }
                            // The file must be complete on disk before AlbumSaveHelper reads it
                            // and before its path is reported.
                            os.flush()

                            val msgStr = "Success"

                            // Any non-null saveToAlbum value starts the album save; only the exact
                            // string "image" sets the image flag, and every other value saves as a
                            // non-image.
                            if (null != request.getSaveToAlbum()) {
                                // A container fragment is found only when the component is an
                                // AbstractHybridCard with a session key and the fragment reference
                                // is still alive; otherwise null is passed.
                                val container = ((hybridComponent as? AbstractHybridCard)?.getAnnieContext()?.sessionKey)?.let {
                                    FragmentRegistry.getFragmentReference(it)
                                }?.get()

                                // The pair's first value is the saved location, or null when
                                // nothing was saved. The second value, when it is -1 alongside a
                                // null location, means a system permission request was started,
                                // and the outcome then arrives through the callback below.
                                val pair = AlbumSaveHelper.saveFile(context,
                                    filePath,
                                    request.getSaveToAlbum()!! == "image",
                                    container,
                                    object : PermissionResultCallback {
                                        override fun onRequestPermissionsResult(
                                            requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray
                                        ) {
                                            // The callback ignores grantResults and checks the
                                            // live WRITE_EXTERNAL_STORAGE state again. When the
                                            // permission is granted, it repeats the save with no
                                            // container and no callback.
                                            if (ContextCompat.checkSelfPermission(
                                                    context,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                ) == PackageManager.PERMISSION_GRANTED
                                            ) {
                                                val retryPair =
                                                    AlbumSaveHelper.saveFile(context, filePath, request.getSaveToAlbum()!! == "image", null, null)
                                                // A non-null location means the retry worked; its
                                                // string form becomes the reported filePath, along
                                                // with the HTTP status and headers.
                                                val retrySave = retryPair?.first != null

                                                val resModel = DownloadFileResModel()
                                                if (retrySave) {
                                                    resModel.setCode(Code.Success)
                                                    resModel.setMsg(msgStr)
                                                    resModel.setHttpCode(statusCode)
                                                    resModel.setClientCode(respCode)
                                                    resModel.setHeader(headers)
                                                    resModel.setFilePath(retryPair?.first.toString())
                                                } else {
                                                    resModel.setCode(Code.Failed)
                                                    resModel.setMsg("Failed")
                                                    resModel.setHttpCode(statusCode)
                                                    resModel.setClientCode(respCode)
                                                }

                                                ThreadUtils.getMainHandler().post(object : Runnable {
                                                    override fun run() {
                                                        finishWithResult(resModel)
                                                    }
                                                })
                                            } else {
                                                // A denied request is reported with code Failed (0),
                                                // not FailedPermissionRejected, but with its own
                                                // message.
                                                ThreadUtils.getMainHandler().post(object : Runnable {
                                                    override fun run() {
                                                        DownloadFileResModel().apply {
                                                            setCode(Code.Failed)
                                                            setMsg("Failed for permission rejected")
                                                            setHttpCode(statusCode)
                                                            setClientCode(respCode)
                                                        }.run {
                                                            finishWithResult(this)
                                                        }
                                                    }
                                                })
                                            }

                                        }
                                    })

                                // These three values pick which result, if any, is sent right
                                // away.
                                val saveRet = pair?.first
                                val permission = pair?.second
                                val saveSuccess = saveRet != null
                                val noPermissionButWants =
                                    saveRet == null && permission == -1 //request system permission
                                val systemPermission = ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED //actual system permission state

                                // The order matters. A successful save wins; a failed save while
                                // the permission is held is a plain Failed; and a failed save
                                // without the permission and without a pending request is
                                // FailedPermissionRejected. If a request is pending, resModel is
                                // left empty here.
                                val resModel = DownloadFileResModel()
                                if (saveSuccess) {
                                    resModel.setCode(Code.Success)
                                    resModel.setMsg(msgStr)
                                    resModel.setHttpCode(statusCode)
                                    resModel.setClientCode(respCode)
                                    resModel.setHeader(headers)
                                    resModel.setFilePath(saveRet.toString())
                                } else if (systemPermission) {
                                    resModel.setCode(Code.Failed)
                                    resModel.setMsg("Failed")
                                    resModel.setHttpCode(statusCode)
                                    resModel.setClientCode(respCode)
                                } else if (!noPermissionButWants) {
                                    resModel.setCode(Code.FailedPermissionRejected)
                                    resModel.setMsg("Failed for no permission")
                                    resModel.setHttpCode(statusCode)
                                    resModel.setClientCode(respCode)
                                }
                                // When a permission request is pending and the save failed,
                                // nothing is posted here; the permission callback is then the only
                                // code that calls finishWithResult for this download.
                                if (saveSuccess || !noPermissionButWants)
                                    ThreadUtils.getMainHandler().post(object : Runnable {
                                        override fun run() {
                                            finishWithResult(resModel)
                                        }
                                    })
                            } else {
                                // Without an album save, success reports the cache file path
                                // together with the HTTP status, client code and headers.
                                DownloadFileResModel().apply {
                                    setCode(Code.Success)
                                    setMsg(msgStr)
                                    setHttpCode(statusCode)
                                    setClientCode(respCode)
                                    setHeader(headers)
                                    setFilePath(filePath)
                                }.run {
                                    ThreadUtils.getMainHandler().post({
                                        finishWithResult(this)
                                    })
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception during the copy or the album save ends the call with
                            // Failed and the exception message. The message is read before
                            // posting, so the posted lambda only holds that string and not the
                            // exception.
                            val eMsg = e.message
                            ThreadUtils.getMainHandler().post({
                                DownloadFileResModel().apply {
                                    setCode(Code.Failed)
                                    setMsg(eMsg)
                                    setHttpCode(statusCode)
                                    setClientCode(respCode)
                                }.run {
                                    finishWithResult(this)
                                }
                            })
                        } finally {
                            // The response and both streams are closed in every outcome, including
                            // after the result has already been posted.
                            try {
                                response.close()
                                `is`?.close()
                                os?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }

                    }
                }
                // The same needCommonParams value that went into buildUrl is passed again here,
                // again defaulting to true.
                NetworkRequestHelper.sendRequest(
                    u,
                    header,
                    callback,
                    createNetworkDepend(),
                    request.getNeedCommonParams() ?: true
                )
            }
        })
    }

    private fun createNetworkDepend(): IHostNetworkDepend {
        return HostNetworkDependImpl()
    }

    /**
     * The separator is added so that a sibling sharing a prefix does not pass. With dir "/cache",
     * the file "/cache2/x" fails because it does not start with "/cache/", while "/cache/x"
     * passes. If the canonical path cannot be resolved, the IOException makes the check fail.
     */
    private fun isInsideDir(dir: File?, file: File): Boolean {
        if (dir == null) return false
        return try {
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * External cache storage is preferred, and the internal cache directory is used when the
     * external one is unavailable.
     */
    private fun getDownloadDir(context: Context): File? {
        val externalDir = context.externalCacheDir
        return if (externalDir != null) {
            externalDir
        } else {
            context.cacheDir
        }
    }

    /**
     * This is the JSON payload sent back to the bridge, with field names fixed by SerializedName.
     * clientCode and httpCode start at 0, so failure paths that skip their setters still report 0.
     * The response field has no setter in this class.
     */
    class DownloadFileResModel : BaseResultModel {
        @SerializedName("code")
        private var code: Code? = null

        @SerializedName("msg")
        private var msg: String? = null

        @SerializedName("header")
        private var header: Map<String, Any>? = null

        @SerializedName("response")
        private var response: Map<String, Any>? = null

        @SerializedName("filePath")
        private var filePath: String? = null

        @SerializedName("clientCode")
        private var clientCode: Int? = 0

        @SerializedName("httpCode")
        private var httpCode: Int? = 0

        fun setCode(code: Code?) {
            this.code = code
        }

        fun setMsg(msg: String?) {
            this.msg = msg
        }

        fun setClientCode(clientCode: Int?) {
            this.clientCode = clientCode
        }

        fun setHttpCode(httpCode: Int?) {
            this.httpCode = httpCode
        }

        fun setHeader(header: Map<String, Any>?) {
            this.header = header
        }

        fun setFilePath(filePath: String?) {
            this.filePath = filePath
        }

        /**
         * Serialized through the ResultCode contract as 1 for success, 0 for failure and -6 for a
         * permission denial, matching the table in the class comment.
         */
        enum class Code(val value: Int) : ResultCode {
            Success(1),
            Failed(0),
            FailedPermissionRejected(-6);

            override val code: Int get() {
                return value
            }
        }
    }

    /**
     * Filled from the bridge call's JSON parameters. Fields are read only through the getters
     * below, and every field may be null.
     */
    class DownloadFileRequest {
        @SerializedName("url")
        private val url: String? = null

        @SerializedName("extension")
        private val extension: String? = null

        @SerializedName("header")
        private val header: Map<String, Any>? = null

        @SerializedName("params")
        private val params: Map<String, Any>? = null

        @SerializedName(
            "saveToAlbum"
        )
        /**
         * The string "image" marks an image save; any other non-null value still triggers an album
         * save, as a non-image.
         */
        private val saveToAlbum: String? = null

        //是否自动添加通用参数，默认添加
        @SerializedName("needCommonParams")
        private val needCommonParams: Boolean? = true

        fun getUrl(): String? {
            return url
        }

        fun getExtension(): String? {
            return extension
        }

        fun getHeader(): Map<String, Any>? {
            return header
        }

        fun getParams(): Map<String, Any>? {
            return params
        }

        fun getSaveToAlbum(): String? {
            return saveToAlbum
        }

        fun getNeedCommonParams(): Boolean? {
            return needCommonParams
        }
    }
}
