/*
 * Forwards each account query and each login or logout request to the host's IHostUserDepend and
 * turns the host's callbacks into this service's own. Without a host, the queries give null or
 * false and the requests fail at once through the caller's callback.
 */
package com.bytedance.android.annie.service.userinfo

import android.app.Activity
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend
import com.bytedance.sdk.xbridge.cn.utils.DependProvider

/**
 * The default group's IUserInfoService: the host app's account as it gives it to bridge pages
 * (IHostUserDepend); without one, nobody is signed in and login/logout fail.
 */
class UserInfoServiceImpl : IUserInfoService {
    /**
     * A getter, not a stored value: each read asks DependProvider again, so a host registered
     * after this object was made is still seen.
     */
    private val host: IHostUserDepend?
        get() = DependProvider.getUserDepend()

    override fun isLogin(): Boolean = host?.hasLogin() ?: false

    override fun getUserId(): String? = host?.getUserId()

    override fun getSecUserId(): String? = host?.getSecUid()

    override fun getNickName(): String? = host?.getNickname()

    override fun getAvatarUrl(): String? = host?.getAvatarURL()

    override fun getBoundPhone(): String? = host?.getBoundPhone()

    /**
     * Always null here, so callers get no short id from this service.
     */
    override fun getUserModelExt(): IUserInfoService.UserModelExt? = null

    override fun login(activity: Activity, callback: IUserInfoService.ILoginStatusCallback, params: Map<String, String>) {
        host?.login(activity, loginCallback(callback), params) ?: callback.onFail()
    }

    override fun login(activity: Activity, callback: IUserInfoService.ILoginStatusCallback, params: Map<String, String>, ext: IUserInfoService.LoginParamsExt) {
        // The host has its own LoginParamsExt type, so keepOpen is copied into it.
        val tips = IHostUserDepend.LoginParamsExt().apply { isKeepOpen = ext.keepOpen }
        host?.login(activity, loginCallback(callback), params, tips) ?: callback.onFail()
    }

    override fun logout(activity: Activity, callback: IUserInfoService.ILogoutStatusCallback, params: Map<String, String?>) {
        val hostCallback = object : IHostUserDepend.ILogoutStatusCallback {
            override fun onSuccess() = callback.onSuccess()

            override fun onFail() = callback.onFail(null)
        }
        // Params with a null value are dropped, so the host gets only non-null strings; for
        // example, {a=1, b=null} goes over as {a=1}. The host's failure carries no message, so
        // onFail gets null; only the missing-host case has a message.
        host?.logout(activity, hostCallback, params.filterValues { it != null }.mapValues { it.value!! }) ?: callback.onFail("no account host")
    }

    private fun loginCallback(callback: IUserInfoService.ILoginStatusCallback) = object : IHostUserDepend.ILoginStatusCallback {
        override fun onSuccess() = callback.onSuccess()

        override fun onFail() = callback.onFail()
    }
}
