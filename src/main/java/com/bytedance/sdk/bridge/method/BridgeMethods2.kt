/*
 * Declares abstract bridge handlers for a subclass to implement, with annotations binding each
 * function to a bridge method name and each parameter to a named key. The alert, toast and login
 * handlers receive a CaptureHandler context and return nothing. checkLoginSatus is marked SYNC and
 * returns a BridgeResult directly. In toast only text is marked required; every other parameter is
 * nullable and left optional.
 */
package com.bytedance.sdk.bridge.method

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.CaptureHandler
import org.json.JSONObject

/**
 * A concrete subclass must implement all four handlers; the bridge name checkLoginSatus differs
 * from the function name checkLoginSatusSync.
 */
abstract class BridgeMethods2 {

    /**
     * 带确认，取消按钮的弹窗
     * @param title         标题。非必填。
     * @param message       描述内容。非必填。
     * @param confirmText   确认按钮文案。非必填。
     * @param cancelText    取消按钮文案。非必填。
     */
    @BridgeMethod(name = "alert")
    abstract fun alert(
        @BridgeContext context: CaptureHandler,
        @BridgeParam(name = "title") title: String?,
        @BridgeParam(name = "message") message: String?,
        @BridgeParam(name = "confirm_text") confirmText: String?,
        @BridgeParam(name = "cancel_text") cancelText: String?,
        @BridgeParam(name = "__all_params__") allParams: JSONObject?
    )

    /**
     * 弹出Toast
     * @param type      类型。非必填。
     * @param text      显示内容。必填，即提示文字。
     */
    @BridgeMethod(name = "toast")
    abstract fun toast(
        @BridgeContext context: CaptureHandler,
        @BridgeParam(name = "text", required = true) text: String?,
        @BridgeParam(name = "icon_type") type: String?,
        @BridgeParam(name = "__all_params__") allParams: JSONObject?
    )

    /**
     * 登录
     */
    @BridgeMethod(name = "login")
    abstract fun login(
        @BridgeContext context: CaptureHandler,
    )

    /**
     * 检测登录状态
     */
    @BridgeMethod(name = "checkLoginSatus", type = "SYNC")
    abstract fun checkLoginSatusSync(@BridgeContext context: CaptureHandler): BridgeResult

}
