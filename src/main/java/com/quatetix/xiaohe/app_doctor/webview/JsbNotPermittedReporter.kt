/*
 * A bridge listener that ignores call events and reports only errors whose code is 3, as a
 * tech_jsb_not_permitted event.
 */
package com.quatetix.xiaohe.app_doctor.webview

import com.bytedance.sdk.bridge.api.a_2
import com.bytedance.sdk.bridge.model.b_2
import com.bytedance.sdk.bridge.model.d_2
import org.json.JSONObject

/**
 * JSB 鉴权失败埋点
 * 当 JSB 调用未被允许时上报
 */
object JsbNotPermittedReporter : a_2 {

    /**
     * Left empty, so call events produce no report.
     */
    override fun a(
        callInfo: d_2?,
        type: String?,
        eventName: String?,
    ) {
    }

    override fun a(error: b_2?) {
        // 只关心权限失败（code == 3）
        if (error == null || error.b != 3) {
            return
        }

        // scene is always android, and the other fields are copied from the error.
        com.ss.android.common.c.a_2.a("tech_jsb_not_permitted", JSONObject().apply {
            put("scene", "android")
            put("bridgeName", error.e)
            put("url", error.f)
            put("code", error.b)
            put("msg", error.d)
        })
    }
}
