/*
 * Result of saving a template: a code, a message and, in data, the saved file's path and relative
 * path.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class SaveTemplateResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Code? = null
    @SerializedName("data")
    var data: TemplateData2? = null
    @SerializedName("msg")
    var msg: String? = null

    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        NO_PERMISSION(-1),
        NOT_REGISTER(-2),
        InvalidParam(-3),
        /**
         * Timeout is -8, the lowest code here; -4 to -7 are not used in this enum.
         */
        Timeout(-8);

        override val code: Int
            get() = value
    }

    class TemplateData2 {
        @SerializedName("filePath")
        var filePath: String? = null
        @SerializedName("relativeFilePath")
        var relativeFilePath: String? = null
    }
}
