/*
 * Replies with the server time taken from ServerTimeUtils. A nonzero time is wrapped in a success
 * result model with the time in its data. A time of exactly 0 is treated as unavailable and
 * answered with a raw JSON object that holds only code 0.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.bridge.method.abs.AbsGetCurrentTimeMethod
import com.bytedance.android.annie.bridge.method.abs.GetCurrentTimeResultModel
import com.bytedance.android.annie.util.ServerTimeUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.CallContext
import com.google.gson.JsonObject
import org.json.JSONObject

class GetCurrentTimeMethod : AbsGetCurrentTimeMethod<JsonObject, GetCurrentTimeResultModel>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(params: JsonObject, context: CallContext) {
        if (PatchProxy.proxy(arrayOf(params, context),this, quickRedirect, false, 5106).isSupported) {
            return
        }

        val curTime = ServerTimeUtils.getServerTime()
        // 0L means no server time. For example, a reading of 0 takes the else branch and sends
        // {"code":0} with no time field.
        if (curTime != 0L) {
            val result = GetCurrentTimeResultModel()
            result.setCode(GetCurrentTimeResultModel.Code.Success)
            val data = GetCurrentTimeResultModel.CurrentTimeData()
            data.setCurrentTime(curTime)
            result.setData(data)
            finishWithResult(result)
        } else {
            val result = JSONObject()
            result.put("code", 0)
            // The raw path is used because no result model is built for the unavailable case.
            finishWithRawResult(result)
        }
    }
}
