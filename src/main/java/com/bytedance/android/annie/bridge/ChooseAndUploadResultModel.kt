/*
 * Holds the result of a choose-and-upload bridge call as a bag of nullable fields that Gson maps
 * to JSON keys through @SerializedName. Callers fill only the fields they know through the
 * setters, and each field stays null until its setter runs. The nested Code enum gives the status
 * through the ResultCode contract. TempFile describes one picked file, so a single result can
 * carry a status, a client code, an HTTP code, a response body and several files together.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class ChooseAndUploadResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("clientCode")
    private var clientCode: Int? = null

    @SerializedName("httpCode")
    private var httpCode: Int? = null

    @SerializedName("msg")
    private var msg: String? = null

    @SerializedName("header")
    private var header: Map<String, Any>? = null

    @SerializedName("response")
    private var response: MutableMap<String, Any>? = null

    @SerializedName("tempFiles")
    private var tempFiles: List<TempFile>? = null

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setClientCode(clientCode: Int?) {
        this.clientCode = clientCode
    }

    fun setHttpCode(httpCode: Int?) {
        this.httpCode = httpCode
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    fun setResponse(response: MutableMap<String, Any>?) {
        this.response = response
    }

    fun setTempFiles(tempFiles: List<TempFile>?) {
        this.tempFiles = tempFiles
    }

    /**
     * Each constant carries a fixed integer, and code returns it unchanged, so InvalidParam.code
     * yields -3 and NetworkUnreachable.code yields -1001.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3),
        NetworkUnreachable(-1001);

        override val code: Int get() = value

        companion object {
            // Hotfix redirect hook.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * This is one entry of tempFiles. Here size is a Long, so sizes above Int.MAX_VALUE still fit.
     */
    class TempFile {
        @SerializedName("url")
        private var url: String? = null

        @SerializedName("path")
        private var path: String? = null

        @SerializedName("size")
        private var size: Long? = null

        @SerializedName("mediaType")
        private var mediaType: String? = null

        @SerializedName("mimeType")
        private var mimeType: String? = null

        @SerializedName("base64Data")
        private var base64Data: String? = null

        fun setUrl(url: String?) {
            this.url = url
        }

        fun setPath(path: String?) {
            this.path = path
        }

        fun setSize(size: Long?) {
            this.size = size
        }

        fun setMediaType(mediaType: String?) {
            this.mediaType = mediaType
        }

        fun setMimeType(mimeType: String?) {
            this.mimeType = mimeType
        }

        fun setBase64Data(base64Data: String?) {
            this.base64Data = base64Data
        }
    }
}
