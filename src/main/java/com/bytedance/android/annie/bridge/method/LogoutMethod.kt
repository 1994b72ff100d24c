/*
 * Bridge method that logs the user out through the user-info service looked up for the call's
 * business key. The service is handed an Activity that this method holds weakly. The JSON params
 * are copied into a string map and passed to the service along with a callback. The callback's
 * success or failure ends the call through finishWithResult with a result code and message, and so
 * does a missing Activity. The Activity comes either straight from the caller or from a context
 * registry at construction.
 */
package com.bytedance.android.annie.bridge.method

import android.app.Activity
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.AbsLogoutMethod
import com.bytedance.android.annie.bridge.method.abs.LogoutResultModel
import com.bytedance.android.annie.service.userinfo.IUserInfoService
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.google.gson.JsonObject
import java.lang.ref.WeakReference

class LogoutMethod : AbsLogoutMethod<JsonObject, LogoutResultModel> {

    /**
     * Held weakly so this method does not keep the Activity alive; it stays null when the registry
     * had no Activity.
     */
    private var activityRef: WeakReference<Activity>? = null

    constructor (activityRef: WeakReference<Activity>): super() {
        this.activityRef = activityRef
    }

    constructor (providerFactory: ContextRegistry): super() {
        providerFactory.getInstance(Activity::class.java)?.let {
            activityRef = WeakReference(it)
        }
    }

    override fun invoke(params: JsonObject, context: CallContext) {
        handleLogout(params, context)
    }

    fun handleLogout(params: JsonObject, context: CallContext) {
        val iUserService = Annie.getService(IUserInfoService::class.java, context.bizKey)
        val hashMap = mutableMapOf<String, String?>()

        // Every value is read with asString, so a primitive such as {"a":1} gives the entry a ->
        // "1".
        for (keyItem in params.keySet()) {
            val value = params.get(keyItem).asString.toString()
            hashMap[keyItem] = value
        }

        // If no Activity was set, or it has been collected, the call fails at once with "Activity
        // is Null" and logout is never requested.
        activityRef?.get()?.let {
            iUserService.logout(it, LogoutCallback(iUserService, hashMap, this, params), hashMap)
        } ?: finishWithResult(LogoutResultModel().also {
            it.setCode(LogoutResultModel.Code.Failed)
            it.setMsg("Activity is Null")
        })
    }


    companion object {

        // Lets the logout callback finish the call on the method it belongs to.
        fun finishLogout(logoutMethod: LogoutMethod, result: LogoutResultModel) {
            logoutMethod.finishWithResult(result)
        }
    }

    private class LogoutCallback(
        private val service: IUserInfoService,
        private val map: MutableMap<String, String?>,
        private val method: LogoutMethod,
        private val params: JsonObject
    ) : IUserInfoService.ILogoutStatusCallback {

        override fun onSuccess() {
            finishLogout(method, LogoutResultModel().also {
                it.setCode(LogoutResultModel.Code.Success)
                it.setMsg("loggedOut success")
            })
        }

        override fun onFail(msg: String?) {
            finishLogout(method, LogoutResultModel().also {
                it.setCode(LogoutResultModel.Code.Failed)
                it.setMsg(if (msg != null) msg else "loggedOut Fail")
            })
        }
    }
}
