/*
 * Carries the outcome of a media-choosing bridge call: a status Code, a message and the list of
 * chosen files. Gson writes each field under its @SerializedName key, and each field is left null
 * until its setter runs. Code implements ResultCode by returning its own integer. TempFile holds
 * one file's path, size, type strings and optional base64 content.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.bridge.method.abs.BaseResultModel
import com.bytedance.android.annie.bridge.method.abs.ResultCode
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class ChooseMediaResultModel : BaseResultModel {
    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("msg")
    private var msg: String? = null

    @SerializedName("tempFiles")
    private var tempFiles: List<TempFile>? = null

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    fun setTempFiles(tempFiles: List<TempFile>?) {
        this.tempFiles = tempFiles
    }

    /**
     * Only three statuses exist here, Success 1, Failed 0 and InvalidParam -3, and code returns
     * that number.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        InvalidParam(-3);

        override val code: Int get() = value

        companion object {
            // Hotfix redirect hook.
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    class TempFile {
        @SerializedName("path")
        private var path: String? = null

        /**
         * The Number type lets an Int, Long or Double size be stored, and Gson writes whichever
         * numeric value was set.
         */
        @SerializedName("size")
        private var size: Number? = null

        @SerializedName("mediaType")
        private var mediaType: String? = null

        @SerializedName("mimeType")
        private var mimeType: String? = null

        @SerializedName("base64Data")
        private var base64Data: String? = null

        fun setPath(path: String?) {
            this.path = path
        }

        fun setSize(size: Number?) {
            this.size = size
        }

        fun setBase64Data(base64Data: String?) {
            this.base64Data = base64Data
        }
    }
}
