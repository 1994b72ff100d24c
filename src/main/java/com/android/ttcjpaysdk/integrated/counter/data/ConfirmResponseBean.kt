package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayJsonBean

/**
 * The payment server's answer to confirming a payment: code "CD0000" when it may go on, and the
 * channel's pay parameters as a JSON text.
 */
class ConfirmResponseBean : CJPayJsonBean {
    @JvmField var code: String = ""
    @JvmField var error: ErrorInfo = ErrorInfo()
    @JvmField var data: Data = Data()

    fun isResponseOk(): Boolean = "CD0000" == code

    class Data : CJPayJsonBean {
        @JvmField var pay_params: PayParams = PayParams()
    }

    class PayParams : CJPayJsonBean {
        @JvmField var data: String = ""
        @JvmField var trade_type: String = ""
        @JvmField var channel_data: ChannelData = ChannelData()
    }
}
