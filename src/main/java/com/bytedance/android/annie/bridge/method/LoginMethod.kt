/*
 * Handles a bridge login request by asking the user info service for the login state and finishing
 * the call with a LoginResultModel. A user who is already logged in gets an answer at once.
 * Otherwise the request's context JSON is flattened into a string map and the service's login flow
 * starts, with a LoginCallback that reports the outcome later. Both constructors only fill the
 * weak activity reference and the optional dialog fragment. These two are used to launch login
 * and, when keepOpen is false, to close the hosting screen.
 */
package com.bytedance.android.annie.bridge.method

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.LoginParamModel
import com.bytedance.android.annie.bridge.method.abs.LoginResultModel
import com.bytedance.android.annie.service.userinfo.IUserInfoService
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import java.lang.ref.WeakReference

class LoginMethod : com.bytedance.android.annie.bridge.method.abs.LoginMethod<LoginParamModel, LoginResultModel> {

    /**
     * Held weakly, so get() may return null once the activity is gone, and the call then ends with
     * the failure result.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var fragment: DialogFragment? = null

    constructor(providerFactory: ContextRegistry) {
        // Either lookup may return null and leave its field unset; with no activity, a call from a
        // logged-out user ends in the failure result.
        providerFactory.getInstance(Activity::class.java)?.let {
            activityRef = WeakReference(it)
        }
        providerFactory.getInstance(DialogFragment::class.java)?.let {
            fragment = it
        }
    }

    constructor(
        activityRef: WeakReference<Activity>,
        fragment: DialogFragment? = null
    ) {
        this.activityRef = activityRef
        this.fragment = fragment
    }

    override fun invoke(params: LoginParamModel, context: CallContext) {
        login(params, context)
    }

    private fun login(params: LoginParamModel, context: CallContext) {
        // A missing keepOpen counts as true, so the screen closes only when the caller passes
        // false.
        val keepOpen = params.keepOpen ?: true
        val iUserInfoService = Annie.getService(IUserInfoService::class.java, context.bizKey)
        if (iUserInfoService.isLogin()) {
            LoginResultModel().apply {
                setCode(LoginResultModel.Code.Success)
                setAlreadyLoggedIn(true)
                setStatus(LoginResultModel.Status.LoggedIn.toString())
            }.let { finishWithResult(it) }
            // The fragment is dismissed in preference to the activity, because
            // dismissAllowingStateLoss returns Unit and the elvis branch runs only when fragment
            // is null.
            if (!keepOpen) {
                fragment?.run {
                    dismissAllowingStateLoss()
                } ?: activityRef?.run {
                    get()?.finish()
                }
            }
            return
        }

        val map = mutableMapOf<String, String>()
        params.context?.let {
            it.keySet().forEach { key ->
                val value = it.get(key)
                // Primitive values become their plain text, so {"from":"home","n":3} gives from to
                // home and n to 3, while nested objects and arrays keep their JSON text.
                val valueString = if (value.isJsonPrimitive) value.asString else value.toString()
                map[key] = valueString.toString()
            }
        }

        val loginCallback = LoginCallback(iUserInfoService, this, keepOpen, params)

        activityRef?.run {
            get()?.let { activity ->
                if (keepOpen) {
                    // Here the result arrives later through LoginCallback, and the return below
                    // keeps the failure result from also being sent.
                    iUserInfoService.login(activity, loginCallback, map)
                } else {
                    // With keepOpen false, the flag goes to the service through the extension
                    // params. The screen closes right after login starts, before the callback
                    // reports.
                    val ext = IUserInfoService.LoginParamsExt()
                    ext.keepOpen = keepOpen
                    iUserInfoService.login(activity, loginCallback, map, ext)
                    fragment?.run {
                        dismissAllowingStateLoss()
                    } ?: activity.run {
                        finish()
                    }
                }
                return
            }
        }

        // Reached only when there is no activity, either because none was given or because the
        // weak reference was cleared.
        LoginResultModel().apply {
            setCode(LoginResultModel.Code.Failed)
            setAlreadyLoggedIn(false)
            setMsg("Activity is Null")
        }.let {
            finishWithResult(it)
        }
    }

    /**
     * onSuccess checks isLogin again and reports LoggedIn or Cancelled from it, and onFail reports
     * Cancelled. All of them use the Success code, so callers must read the status to tell
     * outcomes apart.
     */
    private class LoginCallback(
        private val iUserInfoService: IUserInfoService,
        private val loginMethod: LoginMethod,
        private val keepOpen: Boolean,
        private val params: LoginParamModel
    ) : IUserInfoService.ILoginStatusCallback {

        override fun onSuccess() {
            val data = if (iUserInfoService.isLogin()) {
                LoginResultModel().apply {
                    setCode(LoginResultModel.Code.Success)
                    setAlreadyLoggedIn(false)
                    setStatus(LoginResultModel.Status.LoggedIn.toString())
                    setMsg(LoginResultModel.Status.LoggedIn.toString())
                }
            } else {
                LoginResultModel().apply {
                    setCode(LoginResultModel.Code.Success)
                    setAlreadyLoggedIn(false)
                    setStatus(LoginResultModel.Status.Cancelled.toString())
                    setMsg(LoginResultModel.Status.Cancelled.toString())
                }
            }
            loginMethod.finishWithResult(data)
        }

        override fun onFail() {
            LoginResultModel().apply {
                setCode(LoginResultModel.Code.Success)
                setAlreadyLoggedIn(false)
                setStatus(LoginResultModel.Status.Cancelled.toString())
                setMsg(LoginResultModel.Status.Cancelled.toString())
            }.let {
                loginMethod.finishWithResult(it)
            }
        }
    }
}
