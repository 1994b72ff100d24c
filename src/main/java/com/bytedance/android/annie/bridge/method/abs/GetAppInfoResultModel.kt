package com.bytedance.android.annie.bridge.method.abs

import com.google.gson.annotations.SerializedName

/**
 * Result of getAppInfo: the app, device and screen facts a page reads.
 */
class GetAppInfoResultModel : BaseResultModel {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("msg")
    var msg: String? = ""

    @SerializedName("appID")
    var appID: String? = null

    @SerializedName("appName")
    var appName: String? = null

    @SerializedName("appVersion")
    var appVersion: String? = null

    @SerializedName("channel")
    var channel: String? = null

    @SerializedName("language")
    var language: String? = null

    @SerializedName("teenMode")
    var teenMode: Boolean? = null

    @SerializedName("appTheme")
    var appTheme: String? = null

    @SerializedName("osVersion")
    var osVersion: String? = null

    @SerializedName("devicePlatform")
    var devicePlatform: String? = null

    @SerializedName("deviceID")
    var deviceID: String? = null

    @SerializedName("deviceModel")
    var deviceModel: String? = null

    @SerializedName("netType")
    var networkType: String? = null

    @SerializedName("screenOrientation")
    var screenOrientation: String? = null

    @SerializedName("updateVersionCode")
    var updateVersionCode: String? = null

    @SerializedName("statusBarHeight")
    var statusBarHeight: Int = 0

    @SerializedName("carrier")
    var carrier: String? = null

    @SerializedName("screenWidth")
    var screenWidth: Int = 0

    @SerializedName("screenHeight")
    var screenHeight: Int = 0

    @SerializedName("safeArea")
    var safeArea: GetAppInfoSafeArea? = null

    @SerializedName("is32Bit")
    var is32Bit: Boolean = false

    /**
     * The insets, in dp, that the page keeps its content out of: status bar and cutout at the top,
     * navigation bar at the bottom, cutout at the sides.
     */
    class GetAppInfoSafeArea(
        @SerializedName("top")
        val top: Int = 0,
        @SerializedName("bottom")
        val bottom: Int = 0,
        @SerializedName("left")
        val left: Int = 0,
        @SerializedName("right")
        val right: Int = 0
    )
}
