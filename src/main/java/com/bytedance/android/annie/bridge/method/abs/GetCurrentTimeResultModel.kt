/*
 * Holds the reply for a current-time request: a result code and a nested object carrying the time,
 * each written by Gson under the key in its SerializedName annotation.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class GetCurrentTimeResultModel : BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("data")
    private var data: CurrentTimeData? = null

    /**
     * Each constant reports its Int through ResultCode.code, e.g. NOT_REGISTER gives -2.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0),
        NO_PERMISSION(-1),
        NOT_REGISTER(-2);

        override val code: Int
            get() = value
    }

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setData(data: CurrentTimeData?){
        this.data = data
    }

    class CurrentTimeData {

        @SerializedName("currentTime")
        private var currentTime: Number? = null

        fun setCurrentTime(currentTime: Number?) {
            this.currentTime = currentTime
        }
    }


}
