/*
 * Replies with the current user's login state and profile, read from the IUserInfoService
 * registered for the call's bizKey. The reply always carries code Success. When the user is logged
 * in, each profile field is filled in, with null values mapped to empty strings. When logged out,
 * an empty UserInfo2 is sent instead.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.bridge.method.abs.AbsGetUserInfoMethod
import com.bytedance.android.annie.bridge.method.abs.GetUserInfoResultModel
import com.bytedance.android.annie.service.userinfo.IUserInfoService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.web.jsbridge2.CallContext
import com.google.gson.JsonObject

class GetUserInfoMethod : AbsGetUserInfoMethod<JsonObject, GetUserInfoResultModel>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(params: JsonObject, context: CallContext) {
        if (PatchProxy.proxy(arrayOf(params, context), this, quickRedirect, false, 5118).isSupported) {
            return
        }

        val userInfoService = Annie.getService(IUserInfoService::class.java, context.bizKey)
        val result = GetUserInfoResultModel()
        // isLogin is read once, and that same value decides both the flag sent and which branch
        // fills the user info.
        val isLogin = userInfoService.isLogin()
        result.setCode(GetUserInfoResultModel.Code.Success)
        result.setMsg("Call Success !")
        result.setIsLogin(isLogin)
        if (isLogin) {
            val userInfo = GetUserInfoResultModel.UserInfo2()
            userInfo.setUserId(userInfoService.getUserId() ?: "")
            userInfo.setSecUserId(userInfoService.getSecUserId() ?: "")
            userInfo.setNickName(userInfoService.getNickName() ?: "")
            userInfo.setAvatarUrl(userInfoService.getAvatarUrl() ?: "")
            // Only whether a bound phone exists is sent. For example, null or "" gives false, and
            // any other string gives true.
            userInfo.setIsBoundPhone((userInfoService.getBoundPhone() ?: "").isNotEmpty())
            // A missing user model extension and a null short id both give "".
            userInfo.setShortId(userInfoService.getUserModelExt()?.getShortID() ?: "")
            result.setUserInfo(userInfo)
        } else {
            // An empty UserInfo2 is still attached, so the reply always includes a user info
            // object.
            result.setUserInfo(GetUserInfoResultModel.UserInfo2())
        }

        finishWithResult(result)
        return
    }

}
