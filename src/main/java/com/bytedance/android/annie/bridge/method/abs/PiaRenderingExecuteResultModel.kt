/*
 * Holds the reply for a Pia rendering execution: a code, a message and a nested data object whose
 * result is a raw Gson JsonObject.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class PiaRenderingExecuteResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("data")
    private var data: PiaRenderingData? = null

    @SerializedName("msg")
    private var msg: String? = null

    /**
     * Adds NOPERMISSION (-1) and NOTREGISTER (-2) to Success (1) and Failed (0).
     */
    enum class Code(val value: Int): ResultCode {
        Success(1),
        Failed(0),
        NOPERMISSION(-1),
        NOTREGISTER(-2);

        override val code: Int
            get() = value
    }

    fun setData(data: PiaRenderingData?) {
        this.data = data
    }

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    /**
     * result is kept as a JsonObject, so whatever structure the caller sets is carried as a JSON
     * tree without a fixed model class.
     */
    class PiaRenderingData {

        @SerializedName("result")
        private var result: JsonObject? = null

        fun setResult(result: JsonObject?) {
            this.result = result
        }

    }

}
