/*
 * Fixed (code, message) pairs for outer-pay outcomes, which buildResultJson turns into a JSON
 * string for the caller.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay

import android.util.Pair
import com.android.ttcjpaysdk.base.util.JsonUtils
import org.json.JSONObject

object PayResultCodes {
    /** The object itself, as OuterPayController reaches it. */
    val instance get() = this

    // (code,msg)
    val success = Pair("0", "支付成功")
    val cancel = Pair("1", "支付取消")
    val failure = Pair("2", "支付失败，可能有多种原因")
    private val orderParamFailed = Pair("3", "获取下单参数失败")
    val orderFailed = Pair("4", "下单失败")
    val lowVersion = Pair("5", "抖音版本过低，需要用户升级")
    val paramError = Pair("6", "传参错误")

    /**
     * 创建JsonString
     * @param result  = Pair(code, msg) 分类情况
     * @param extra 额外信息，默认空字符串
     * @return {"code":xxx,"msg":xxx,"extra":xxx}
     */
    fun buildResultJson(result: Pair<String, String>, extra: String = ""): String {
        // Keys go in as code, msg, extra, taken from the pair's first and second; for example
        // buildResultJson(cancel, "x") yields {"code":"1","msg":"支付取消","extra":"x"}.
        return JSONObject().also {
            JsonUtils.putSafely(it, "code", result.first)
            JsonUtils.putSafely(it, "msg", result.second)
            JsonUtils.putSafely(it, "extra", extra)
        }.toString()
    }
}
