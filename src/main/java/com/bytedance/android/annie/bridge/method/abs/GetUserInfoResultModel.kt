/*
 * Holds the reply for a user-info request, filled through setters and written by Gson under the
 * SerializedName keys. The top level carries the code, a login flag and a message, and the nested
 * UserInfo2 carries the account fields. Every field starts null, so any field left unset stays
 * null in the object.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

class GetUserInfoResultModel: BaseResultModel {

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("isLogin")
    private var isLogin: Boolean? = null

    @SerializedName("userInfo")
    private var userInfo: UserInfo2? = null

    @SerializedName("msg")
    private var msg: String? = null

    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0);

        override val code: Int
            get() = value
    }

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setIsLogin(isLogin: Boolean?) {
        this.isLogin = isLogin
    }

    fun setUserInfo(userInfo: UserInfo2?) {
        this.userInfo = userInfo
    }

    fun setMsg(msg: String?) {
        this.msg = msg
    }

    /**
     * Account fields are set one by one. Several JSON keys are spelled differently from their
     * properties, e.g. shortId is written as shortID and avatarUrl as avatarURL. Renaming a
     * property therefore leaves the JSON unchanged, but editing an annotation changes the keys.
     */
    class UserInfo2 {

        @SerializedName("shortID")
        private var shortId: String? = null

        @SerializedName("userID")
        private var userId: String? = null

        @SerializedName("secUserID")
        private var secUserId: String? = null

        @SerializedName("nickName")
        private var nickName: String? = null

        @SerializedName("avatarURL")
        private var avatarUrl: String? = null

        @SerializedName("isBoundPhone")
        private var isBoundPhone: Boolean? = null

        fun setShortId(shortId: String?) {
            this.shortId = shortId
        }

        fun setUserId(userId: String?) {
            this.userId = userId
        }

        fun setSecUserId(secUserId: String?) {
            this.secUserId = secUserId
        }

        fun setNickName(nickName: String?) {
            this.nickName = nickName
        }

        fun setAvatarUrl(avatarUrl: String?) {
            this.avatarUrl = avatarUrl
        }

        fun setIsBoundPhone(isBoundPhone: Boolean?) {
            this.isBoundPhone = isBoundPhone
        }
    }

}
