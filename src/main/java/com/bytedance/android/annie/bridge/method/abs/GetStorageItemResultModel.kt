/*
 * Holds the reply for reading a stored item: a code, an optional message and the item value, which
 * is typed Any? so a value of any shape can be set.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class GetStorageItemResultModel: BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("data")
    private var data: Any? = null

    @SerializedName("msg")
    private var msg: String? = null

    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0);

        override val code: Int
            get() = value
    }

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setData(data: Any?) {
        this.data = data
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

}
