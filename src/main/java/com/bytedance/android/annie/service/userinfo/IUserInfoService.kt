package com.bytedance.android.annie.service.userinfo

import android.app.Activity
import com.bytedance.android.annie.service.AnnieService

/**
 * The host's account, as the default service group lists it: who is signed in, and the login and
 * logout pages (getUserInfo, login, logout).
 */
interface IUserInfoService : AnnieService {
    fun isLogin(): Boolean

    fun getUserId(): String?

    fun getSecUserId(): String?

    fun getNickName(): String?

    fun getAvatarUrl(): String?

    fun getBoundPhone(): String?

    fun getUserModelExt(): UserModelExt?

    fun login(activity: Activity, callback: ILoginStatusCallback, params: Map<String, String>)

    fun login(activity: Activity, callback: ILoginStatusCallback, params: Map<String, String>, ext: LoginParamsExt)

    fun logout(activity: Activity, callback: ILogoutStatusCallback, params: Map<String, String?>)

    interface ILoginStatusCallback {
        fun onSuccess()

        fun onFail()
    }

    interface ILogoutStatusCallback {
        fun onSuccess()

        fun onFail(msg: String?)
    }

    /** Further user data: the short id. */
    class UserModelExt(private val shortID: String? = null) {
        fun getShortID(): String? = shortID
    }

    /** Login options beyond the params: whether the page stays open meanwhile. */
    class LoginParamsExt {
        var keepOpen: Boolean = true
    }
}
