/*
 * Holds the reply of the app-info bridge call as a result model that Gson writes under the keys
 * given by each @SerializedName. Callers fill it through setters. A Code marks the outcome, with 1
 * for success and 0 for failure.
 */
package com.bytedance.android.annie.bridge.method.abs

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class AppInfoResultModel : BaseResultModel {

    /**
     * The field name differs from its JSON key. The receiver sees container_version, so renaming
     * the field changes nothing on the wire, but editing the annotation does.
     */
    @SerializedName("container_version")
    private var containUp: String? = null

    @SerializedName("code")
    private var code: Code? = null

    @SerializedName("aid")
    private var aid: String? = null

    @SerializedName("appName")
    private var appName: String? = null

    @SerializedName("tag")
    private var tag: String? = null

    fun setTag(tag: String?) {
        this.tag = tag
    }

    fun setContainerVersion(containUp: String?) {
        this.containUp = containUp
    }

    fun setCode(code: Code?) {
        this.code = code
    }

    fun setAid(aid: String?) {
        this.aid = aid
    }

    @SerializedName("appVersion")
    private var appVersion: String? = null

    fun setAppVersion(appVersion: String?) {
        this.appVersion = appVersion
    }

    @SerializedName("device_id")
    private var did: String? = null

    @SerializedName("netType")
    private var netType: String? = null

    @SerializedName("user_id")
    private var uid: String? = null

    @SerializedName("sec_user_id")
    private var secUid: String? = null

    fun setNetType(netType: String?) {
        this.netType = netType
    }

    @SerializedName("orientation")
    private var orientation: String? = null

    @SerializedName("screenHeight")
    private var screenHeight: Number? = null

    fun setScreenHeight(screenHeight: Number?) {
        this.screenHeight = screenHeight
    }

    @SerializedName("screenWidth")
    private var screenWidth: Number? = null

    fun setScreenWidth(screenWidth: Number?) {
        this.screenWidth = screenWidth
    }

    @SerializedName("ac")
    private var ac: String? = null

    /**
     * The version code can go out under two keys: version_code, set by setVersionCodeSnake, and
     * versionCode below, set by setVersionCode. Each setter fills only its own key, so a caller
     * that wants both keys in the reply must call both setters.
     */
    @SerializedName("version_code")
    private var versionCode: String? = null

    fun setVersionCodeSnake(versionCode: String?) {
        this.versionCode = versionCode
    }

    @SerializedName("versionCode")
    private var versionCode1: String? = null

    fun setVersionCode(versionCode: String?) {
        this.versionCode1 = versionCode
    }

    @SerializedName("idfa")
    private var idfa: String? = null

    @SerializedName("updateVersionCode")
    private var iid: String? = null

    @SerializedName("webcast_sdk_version")
    private var webcastSdkVersion: String? = null

    fun setWebcastSdkVersion(webcastSdkVersion: String?) {
        this.webcastSdkVersion = webcastSdkVersion
    }

    @SerializedName("start_time")
    private var startTime: Number? = null

    /**
     * Gives the numeric result code through ResultCode.code. For example, Success.code is 1 and
     * Failed.code is 0.
     */
    enum class Code(val value: Int) : ResultCode {
        Success(1),
        Failed(0);

        override val code: Int get() {
            return value
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
