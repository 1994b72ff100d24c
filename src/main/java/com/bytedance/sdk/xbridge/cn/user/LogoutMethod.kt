/*
 * Handles a logout bridge call by flattening the call's context map to strings and passing it,
 * with a LogoutCallback, to the host user depend's logout. When the host reports success, the
 * callback posts a login-status event with isLogin false if that event is active, then answers
 * with status loggedOut. When the host reports failure, the call is answered with a failure
 * instead.
 */
package com.bytedance.sdk.xbridge.cn.user

import android.app.Activity
import com.bytedance.ies.xbridge.event.AppEvent
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.event.XEvent
import com.bytedance.ies.xbridge.model.data.json.JsonEventData
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.factory.ModelCreator
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import com.bytedance.sdk.xbridge.cn.utils.DependProvider
import org.json.JSONObject

class LogoutMethod : AbstractLogoutMethod() {

    override fun handle(bridgeContext: BridgeCallContext, params: LogoutParams, callback: CompletionBlock<LogoutResult>) {
        // A missing activity or user depend ends the call with failure code 0 before logout
        // starts.
        val activity = bridgeContext.activity ?: return callback.onFailure(0, "context can not convert to activity")
        val depend = DependProvider.getUserDepend() ?: return callback.onFailure(0, "hostUserDepend is null")
        val extras: MutableMap<String, String> = mutableMapOf()
        val paramsContext = params.context
        if (paramsContext != null) {
            // Each value is flattened with toString(), so {"from": 3} gives "from" to "3", and a
            // null value becomes the text "null".
            for (entry in paramsContext.entries) {
                extras.put(entry.key, paramsContext[entry.key].toString())
            }
        }
        depend.logout(activity, LogoutCallback(params, activity, callback), extras)
    }

    class LogoutCallback(
        private val params: LogoutParams,
        private val activity: Activity,
        private val block: CompletionBlock<LogoutResult>,
    ) : IHostUserDepend.ILogoutStatusCallback {
        override fun onSuccess() {
            if (AppEvent.LoginStatusChange.isActive) {
                // Here the event data is a JsonEventData wrapping a JSONObject built from the map,
                // while the login path sets the map through setParams.
                EventCenter.post(XEvent(AppEvent.LoginStatusChange.eventName, System.currentTimeMillis(), JsonEventData(JSONObject(mapOf("isLogin" to false)))))
            }
            block.onSuccess(ModelCreator.create(LogoutResult::class).apply {
                status = "loggedOut"
            })
        }

        override fun onFail() {
            // Unlike login failure, which is answered as success with status cancelled, a host
            // logout failure is answered as a call failure with code 0.
            block.onFailure(0, "x.logout fail")
        }
    }
}
