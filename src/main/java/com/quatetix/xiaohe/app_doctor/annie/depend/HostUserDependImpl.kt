/*
 * Answers the bridge runtime's user queries from the object returned by e_2.a for the app context
 * held by AuroraAppContext, calling a different accessor for each value. That object is fetched
 * again on every call, so nothing is cached here. Both login overloads only report the current
 * hasLogin() state through the callback and never start a login. logout always reports failure,
 * and the unique ID and user extension are fixed values.
 */
package com.quatetix.xiaohe.app_doctor.annie.depend

import android.app.Activity
import com.quatetix.business_base.applog.AuroraAppContext
import com.bytedance.sdk.xbridge.cn.runtime.depend.IHostUserDepend

class HostUserDependImpl: IHostUserDepend {
    /**
     * 唯一id
     */
    override fun getUniqueID(): String = ""


    override fun getUserModelExt(): IHostUserDepend.UserModelExt? {
        // Always null, so callers get no extended user model.
        return null
    }

    /**
     * 获取用户名称
     */
    override fun getNickname(): String? {
        // Each accessor from here on calls one method on a fresh e_2.a result and returns it
        // unchanged.
        return com.bytedance.sdk.account.e.e_2.a(AuroraAppContext.instance().context).f()
    }


    /**
     * 获取用户头像
     */
    override fun getAvatarURL(): String? {
        return com.bytedance.sdk.account.e.e_2.a(AuroraAppContext.instance().context).e()
    }


    /**
     * 获取用户绑定手机号
     */
    override fun getBoundPhone(): String? {
        return com.bytedance.sdk.account.e.e_2.a(AuroraAppContext.instance().context).g()
    }


    /**
     * 是否登录
     */
    override fun hasLogin(): Boolean {
        return com.bytedance.sdk.account.e.e_2.a(AuroraAppContext.instance().context).b()
    }


    /**
     * 登录：已登录则回调成功，否则回调失败
     */
    override fun login(
        activity: Activity,
        loginCallback: IHostUserDepend.ILoginStatusCallback,
        params: Map<String, String>?,
        tips: IHostUserDepend.LoginParamsExt
    ) {
        // params and tips are not read; exactly one of onSuccess or onFail fires, before this
        // method returns.
        if (hasLogin()) {
            loginCallback.onSuccess()
        } else {
            loginCallback.onFail()
        }
    }

    override fun login(
        activity: Activity,
        loginCallback: IHostUserDepend.ILoginStatusCallback,
        params: Map<String, String>?
    ) {
        // Same check as the overload above, without tips.
        if (hasLogin()) {
            loginCallback.onSuccess()
        } else {
            loginCallback.onFail()
        }
    }


    /**
     * 登出：不支持，直接回调失败
     */
    override fun logout(
        activity: Activity,
        logoutCallback: IHostUserDepend.ILogoutStatusCallback,
        params: Map<String, String>?
    ) {
        logoutCallback.onFail()
    }

    override fun getUserId(): String? {
        // Unlike the other accessors, the result of c() is turned into a String with toString().
        return com.bytedance.sdk.account.e.e_2.a(AuroraAppContext.instance().context).c().toString()
    }

    override fun getSecUid(): String? {
        return com.bytedance.sdk.account.e.e_2.a(AuroraAppContext.instance().context).d()
    }
}
