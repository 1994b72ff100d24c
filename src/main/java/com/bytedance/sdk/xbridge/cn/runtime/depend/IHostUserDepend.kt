package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.app.Activity

/**
 * The host app's account for x.login and x.logout.
 */
interface IHostUserDepend {
    fun hasLogin(): Boolean

    /**
     * The signed-in user's id (the user-domain storage's owner), null when nobody is signed in.
     */
    fun getUserId(): String? = null

    fun getSecUid(): String? = null

    fun getUniqueID(): String? = null

    fun getNickname(): String? = null

    fun getAvatarURL(): String? = null

    fun getBoundPhone(): String? = null

    fun getUserModelExt(): UserModelExt? = null

    fun login(activity: Activity, loginCallback: ILoginStatusCallback, params: Map<String, String>?)

    fun login(activity: Activity, loginCallback: ILoginStatusCallback, params: Map<String, String>?, tips: LoginParamsExt)

    fun logout(activity: Activity, logoutCallback: ILogoutStatusCallback, params: Map<String, String>?)

    interface ILoginStatusCallback {
        fun onSuccess()

        fun onFail()
    }

    interface ILogoutStatusCallback {
        fun onSuccess()

        fun onFail()
    }

    /**
     * Further user data the host may give; the app gives none.
     */
    class UserModelExt

    /**
     * Login options beyond the params map: whether the page stays open meanwhile.
     */
    class LoginParamsExt {
        var isKeepOpen: Boolean = true
    }
}

/**
 * The host app's page routing; openSchema opens a page (x.open), closeView closes a container's page.
 */
interface IHostRouterDepend {
    fun openSchema(bridgeCallContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?, schema: String, param: Map<String, Any?>?, context: android.content.Context?): Boolean

    fun closeView(bridgeContext: com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext?, containerID: String, animated: Boolean): Boolean
}
