/*
 * Holds the global props a container receives as one flat record, which Gson turns into JSON using
 * the @SerializedName key on each field. Most values come in as constructor parameters with
 * defaults. A second group of properties is declared in the class body and filled by assignment
 * after construction, and five constructor parameters without val or var only seed body properties
 * of the same name. copy() clones through a Gson round trip. equals, hashCode and toString walk
 * the constructor values, plus those five seeded properties, in one shared order, and isAccessible
 * and accessible update each other through their setters.
 */
package com.bytedance.android.annie.param

import com.bytedance.android.annie.bridge.method.abs.GetAppInfoResultModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class GlobalPropsParams(
    @SerializedName("channel")
    var channel: String = "",
    @SerializedName("appTheme")
    var appTheme: String = "",
    @SerializedName("version_code")
    var versionCode: String = "",
    @SerializedName("webcast_sdk_version")
    var webcastSdkVersion: String = "",
    @SerializedName("isTeenMode")
    var isTeenMode: Int = -1,
    location: String = "",
    forestSessionId: String = "-1",
    containerID: String = "-1",
    initTimestamp: String = "",
    containerInitTime: String = "",
    @SerializedName("offline")
    var offline: Int = 0,
    @SerializedName("safeArea")
    var safeArea: GetAppInfoResultModel.GetAppInfoSafeArea? = null,
    @SerializedName("user_id")
    var userID: String = "0",
    @SerializedName("sec_user_id")
    var secUserID: String = "0",
    @SerializedName("anchor_id")
    var anchorID: String = "0",
    @SerializedName("sec_anchor_id")
    var secAnchorID: String = "0",
    @SerializedName("room_id")
    var roomID: String = "0",
    @SerializedName("settings")
    var settings: JsonObject = JsonObject(),
    @SerializedName("activity_settings")
    var activitySettings: JsonObject = JsonObject(),
    @SerializedName("dynamic_settings")
    var dynamicSettings: JsonObject = JsonObject(),
    @SerializedName("ab_params")
    var abParams: Map<String, *> = hashMapOf<String, Any>(),
    @SerializedName("queryItems")
    var queryItems: Map<String, String>? = null,
    @SerializedName("inject_json")
    var injectJson: Map<String, *> = hashMapOf<String, Any>(),
    @SerializedName("openudid")
    var openUDid: String = "0",
    @SerializedName("device_platform")
    val device_platform: String = "android",
    @SerializedName("devicePlatform")
    val devicePlatform: String = "mobile",
    @SerializedName("screenWidth")
    var screenWidth: Float = 0f,
    @SerializedName("screenHeight")
    var screenHeight: Float = 0f,
    @SerializedName("realScreenHeight")
    var realScreenHeight: Float = 0f,
    @SerializedName("screenWidthPx")
    var screenWidthPx: Int = 0,
    @SerializedName("screenHeightPx")
    var screenHeightPx: Int = 0,
    @SerializedName("bottom_bar_height")
    var bottomBarHeight: Int = 0,
    @SerializedName("is_notch")
    var isNotch: Int = 0,
    @SerializedName("perf")
    var perf: Int = 0,
    @SerializedName("is_pad")
    var isPad: Int = 0,
    @SerializedName("os")
    val os: String = "Android",
    @SerializedName("ac")
    var ac: String = "",
    @SerializedName("current_network_quality_info")
    var currentNetworkQualityInfo: String = "{}",
    @SerializedName("webcast_locale")
    var webcastLocale: String = "",
    @SerializedName("webcast_gps_access")
    var webcastGpsAccess: String = "",
    @SerializedName("webcast_language")
    var webcastLanguage: String = "",
    @SerializedName("device_type")
    var deviceType: String = "",
    @SerializedName("systemViewZoom")
    var systemViewZoom: Float = 1.0f,
    @SerializedName("iid")
    var iid: String = "",
    @SerializedName("minor_status")
    var minorStatus: String = "0",
    @SerializedName("os_api")
    var osApi: String = "",
    @SerializedName("fake_region")
    var fakeRegion: String = "",
    @SerializedName("host_abi")
    var hostAbi: String = "",
    @SerializedName("cpu_support64")
    var cpuSupport64: String = "",
    @SerializedName("resolution")
    var resolution: String = "",
    @SerializedName("ts")
    var ts: String = "",
    @SerializedName("manifest_version_code")
    var manifestVersionCode: String = "",
    @SerializedName("oaid")
    var oaid: String = "",
    @SerializedName("cdid")
    var cdid: String = "",
    @SerializedName("app_type")
    var appType: String = "",
    @SerializedName("dpi")
    var dpi: String = "0",
    @SerializedName("effect_channel")
    var effectChannel: String = "",
    @SerializedName("address_book_access")
    var addressBookAccess: String = "",
    @SerializedName("_rticket")
    var rticket: String = "",
    @SerializedName("is_android_pad")
    var isAndroidPad: String = "",
    @SerializedName("webcast_version")
    var webcastVersion: Int = 0,
    @SerializedName("pad_opt_type")
    var padOptType: Int = 0,
    @SerializedName("container_name")
    var containerName: String = "annie",
    @SerializedName("ve_device_score")
    var veDeviceScore: String = "0",
    @SerializedName("appRunTimeInfo")
    var appRunTimeInfo: Map<String, *>? = null,
    @SerializedName("glEsVersion")
    var glEsVersion: Int = 0,
    @Transient
    var prefetchData: Map<String, *>? = null,
    @Transient
    var storageData: Map<String, *>? = null,
    @SerializedName("currentTime")
    var currentTime: Long = 0,
    @SerializedName("initialBusinessProps")
    var businessData: Map<String, *>? = null,
    @SerializedName("osTheme")
    var osTheme: String = "",
    @SerializedName("networkType")
    var networkType: String = "",
    @SerializedName("isPrerender")
    var isPrerender: Int = 0,
) {
    // The properties from here to deviceScore are not compared in equals, hashed or printed by
    // toString, so two instances that differ only in, say, aid or deviceId compare equal.
    @SerializedName("aid")
    var aid: String = ""
    // Several values appear twice under different JSON keys, such as appID beside aid, or
    // device_id and deviceID below. Each pair is two independent fields, and nothing in this class
    // copies one into the other, so a caller that wants both keys to agree assigns both.
    @SerializedName("appID")
    var appId: String = ""
    @SerializedName("device_id")
    var deviceId: String = "0"
    @SerializedName("deviceID")
    var deviceIdentifier: String = "0"
    // Gson rejects a class in which two fields share one serialized name, so any new property
    // needs a key not already used anywhere in this class, constructor parameters included.
    @SerializedName("app_name")
    var appName: String = ""
    @SerializedName("appName")
    var appDisplayName: String = ""
    @SerializedName("version_name")
    var versionName: String = ""
    @SerializedName("appVersion")
    var appVersion: String = ""
    @SerializedName("update_version_code")
    var updateVersionCodeRaw: String = ""
    @SerializedName("updateVersionCode")
    var updateVersionCode: String = ""
    @SerializedName("lynx_version")
    var lynxVersion: String = ""
    @SerializedName("lynxVersion")
    var lynxVersionName: String = ""
    @SerializedName("language")
    var language: String = ""
    @SerializedName("appLanguage")
    var appLanguage: String = ""
    @SerializedName("osLanguage")
    var osLanguage: String = ""
    @SerializedName("os_version")
    var osVersionString: String = ""
    @SerializedName("osVersion")
    var osVersion: String = ""
    @SerializedName("systemFontScale")
    var systemFontScale: Float = 1.0f
    @SerializedName("fontScale")
    var fontScale: Float = 1.0f
    @SerializedName("device_brand")
    var deviceBrandRaw: String = ""
    @SerializedName("deviceBrand")
    var deviceBrand: String = ""
    @SerializedName("device_score")
    var deviceScoreText: String = "0"

    @SerializedName("screenOrientation")
    var screenOrientation: String = ""

    @SerializedName("orientation")
    var orientation: Int = 0

    @SerializedName("status_bar_height")
    var statusBarHeight: Float = 0f

    @SerializedName("statusBarHeight")
    var statusBarHeightAlt: Float = 0f

    @SerializedName("is_oversea")
    var isOversea: Int = 0

    @SerializedName("deviceScore")
    var deviceScore: Float = 0f

    // Takes its initial value from the constructor parameter of the same name. Unlike the body
    // properties above, this one and the four after it are compared in equals, hashed and printed.
    @SerializedName("location")
    var location: String = location

    @SerializedName("forestSessionId")
    var forestSessionId: String = forestSessionId

    @SerializedName("containerID")
    var containerID: String = containerID

    @SerializedName("initTimestamp")
    var initTimestamp: String = initTimestamp

    @SerializedName("containerInitTime")
    var containerInitTime: String = containerInitTime

    // isAccessible and accessible are kept in sync with each other
    @SerializedName("isAccessible")
    var isAccessible: Int = 0
        set(value) {
            // The backing field is written before the partner property is touched, so the
            // accessible setter re-entered below already sees the new value and does not assign
            // isAccessible again.
            field = value
            // Any non-zero value counts as accessible. For example, 2 sets accessible to true
            // while isAccessible keeps 2, because the accessible setter only rewrites isAccessible
            // when it is 0.
            val newValue = value != 0
            if (newValue) {
                // The guard keeps the two setters from calling each other forever: assigning
                // accessible re-enters its setter, which finds isAccessible already non-zero and
                // returns.
                if (!accessible) accessible = true
            } else {
                // Likewise, when 0 is assigned, accessible is only cleared if it was set, and its
                // setter then finds isAccessible already 0 and stops.
                if (accessible) accessible = false
            }
        }

    // Property initializers and Gson's reflective writes in copy() set the backing fields without
    // running either setter. The two values are therefore kept in step only by assignments made
    // through the properties, and a JSON pair such as isAccessible 1 with accessible false
    // survives copy() as it is.
    @SerializedName("accessible")
    var accessible: Boolean = false
        set(value) {
            field = value
            if (value) {
                // Setting true maps to isAccessible 1 only when it was 0, so an existing non-zero
                // code such as 2 is kept.
                if (isAccessible == 0) isAccessible = 1
            } else {
                // Clearing sets isAccessible to 0, whose setter then finds accessible already
                // false and stops.
                if (!value && isAccessible != 0) isAccessible = 0
            }
        }

    // Deep copy through a Gson round trip
    fun copy(): GlobalPropsParams {
        // A Gson with default settings is built on each call, so null fields are dropped from the
        // intermediate JSON and come back as null.
        val gson = Gson()
        // Only non-transient fields are written, under their @SerializedName keys, so the copy has
        // prefetchData and storageData set to null whatever the source held.
        val json = gson.toJson(this)
        // The Map<String, *> fields come back as Gson's own map type with every JSON number read
        // as Double. An abParams entry holding 1 thus becomes 1.0, and because Integer 1 does not
        // equal Double 1.0, the copy then fails equals against the original. JsonObject fields are
        // rebuilt as new trees, so later edits to the copy's settings do not reach the original.
        return gson.fromJson(json, this::class.java)
    }

    override fun equals(other: Any?): Boolean {
        // The identity shortcut returns before any field is read. The type check on the next line
        // then rejects null and every other class.
        if (other is GlobalPropsParams && this === other) return true
        if (other !is GlobalPropsParams) return false
        if (this.channel != other.channel) return false
        if (this.appTheme != other.appTheme) return false
        if (this.versionCode != other.versionCode) return false
        if (this.webcastSdkVersion != other.webcastSdkVersion) return false
        if (this.isTeenMode != other.isTeenMode) return false
        if (this.location != other.location) return false
        if (this.forestSessionId != other.forestSessionId) return false
        if (this.containerID != other.containerID) return false
        if (this.initTimestamp != other.initTimestamp) return false
        if (this.containerInitTime != other.containerInitTime) return false
        if (this.offline != other.offline) return false
        if (this.safeArea != other.safeArea) return false
        if (this.userID != other.userID) return false
        if (this.secUserID != other.secUserID) return false
        if (this.anchorID != other.anchorID) return false
        if (this.secAnchorID != other.secAnchorID) return false
        if (this.roomID != other.roomID) return false
        // JsonObject equality compares member trees, so two separately built settings objects with
        // the same content match.
        if (this.settings != other.settings) return false
        if (this.activitySettings != other.activitySettings) return false
        if (this.dynamicSettings != other.dynamicSettings) return false
        // Map equality compares entries by value equals, so a value 1 and a value 1.0 differ,
        // which is what separates an original from its copy() when abParams holds integers.
        if (this.abParams != other.abParams) return false
        if (this.queryItems != other.queryItems) return false
        if (this.injectJson != other.injectJson) return false
        if (this.openUDid != other.openUDid) return false
        if (this.device_platform != other.device_platform) return false
        if (this.devicePlatform != other.devicePlatform) return false
        // Float.compare, unlike ==, treats NaN as equal to NaN and 0.0 as unequal to -0.0. This
        // matches floatToIntBits in hashCode, so objects that compare equal also hash alike.
        if (java.lang.Float.compare(this.screenWidth, other.screenWidth) != 0) return false
        if (java.lang.Float.compare(this.screenHeight, other.screenHeight) != 0) return false
        if (java.lang.Float.compare(this.realScreenHeight, other.realScreenHeight) != 0) return false
        if (this.screenWidthPx != other.screenWidthPx) return false
        if (this.screenHeightPx != other.screenHeightPx) return false
        if (this.bottomBarHeight != other.bottomBarHeight) return false
        if (this.isNotch != other.isNotch) return false
        if (this.perf != other.perf) return false
        if (this.isPad != other.isPad) return false
        if (this.os != other.os) return false
        if (this.ac != other.ac) return false
        if (this.currentNetworkQualityInfo != other.currentNetworkQualityInfo) return false
        if (this.webcastLocale != other.webcastLocale) return false
        if (this.webcastGpsAccess != other.webcastGpsAccess) return false
        if (this.webcastLanguage != other.webcastLanguage) return false
        if (this.deviceType != other.deviceType) return false
        if (java.lang.Float.compare(this.systemViewZoom, other.systemViewZoom) != 0) return false
        if (this.iid != other.iid) return false
        if (this.minorStatus != other.minorStatus) return false
        if (this.osApi != other.osApi) return false
        if (this.fakeRegion != other.fakeRegion) return false
        if (this.hostAbi != other.hostAbi) return false
        if (this.cpuSupport64 != other.cpuSupport64) return false
        if (this.resolution != other.resolution) return false
        if (this.ts != other.ts) return false
        if (this.manifestVersionCode != other.manifestVersionCode) return false
        if (this.oaid != other.oaid) return false
        if (this.cdid != other.cdid) return false
        if (this.appType != other.appType) return false
        if (this.dpi != other.dpi) return false
        if (this.effectChannel != other.effectChannel) return false
        if (this.addressBookAccess != other.addressBookAccess) return false
        if (this.rticket != other.rticket) return false
        if (this.isAndroidPad != other.isAndroidPad) return false
        if (this.webcastVersion != other.webcastVersion) return false
        if (this.padOptType != other.padOptType) return false
        if (this.containerName != other.containerName) return false
        if (this.veDeviceScore != other.veDeviceScore) return false
        if (this.appRunTimeInfo != other.appRunTimeInfo) return false
        if (this.glEsVersion != other.glEsVersion) return false
        // prefetchData and storageData are compared even though Gson skips them, so an original
        // holding non-null prefetch data never equals its copy().
        if (this.prefetchData != other.prefetchData) return false
        if (this.storageData != other.storageData) return false
        if (this.currentTime != other.currentTime) return false
        if (this.businessData != other.businessData) return false
        if (this.osTheme != other.osTheme) return false
        if (this.networkType != other.networkType) return false
        if (this.isPrerender != other.isPrerender) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, in the same field order
        // equals uses, and wraps silently on Int overflow. Int fields add their own value, the
        // Long uses its hashCode, and a null nullable field adds 0. For example, a channel of "a"
        // (hash 97) gives 97 after the first step, and an empty appTheme makes the second 97 * 31
        // + 0 = 3007.
        var result = 0
        result = result * 31 + this.channel.hashCode()
        result = result * 31 + this.appTheme.hashCode()
        result = result * 31 + this.versionCode.hashCode()
        result = result * 31 + this.webcastSdkVersion.hashCode()
        result = result * 31 + this.isTeenMode
        result = result * 31 + this.location.hashCode()
        result = result * 31 + this.forestSessionId.hashCode()
        result = result * 31 + this.containerID.hashCode()
        result = result * 31 + this.initTimestamp.hashCode()
        result = result * 31 + this.containerInitTime.hashCode()
        result = result * 31 + this.offline
        // The safeArea hash comes from its own class, so two instances count as equal here only if
        // that class's equals agrees with its hashCode.
        result = result * 31 + (this.safeArea?.hashCode() ?: 0)
        result = result * 31 + this.userID.hashCode()
        result = result * 31 + this.secUserID.hashCode()
        result = result * 31 + this.anchorID.hashCode()
        result = result * 31 + this.secAnchorID.hashCode()
        result = result * 31 + this.roomID.hashCode()
        result = result * 31 + this.settings.hashCode()
        result = result * 31 + this.activitySettings.hashCode()
        result = result * 31 + this.dynamicSettings.hashCode()
        result = result * 31 + this.abParams.hashCode()
        result = result * 31 + (this.queryItems?.hashCode() ?: 0)
        result = result * 31 + this.injectJson.hashCode()
        result = result * 31 + this.openUDid.hashCode()
        result = result * 31 + this.device_platform.hashCode()
        result = result * 31 + this.devicePlatform.hashCode()
        // floatToIntBits hashes the exact bit pattern, in line with Float.compare in equals.
        result = result * 31 + java.lang.Float.floatToIntBits(this.screenWidth)
        result = result * 31 + java.lang.Float.floatToIntBits(this.screenHeight)
        result = result * 31 + java.lang.Float.floatToIntBits(this.realScreenHeight)
        result = result * 31 + this.screenWidthPx
        result = result * 31 + this.screenHeightPx
        result = result * 31 + this.bottomBarHeight
        result = result * 31 + this.isNotch
        result = result * 31 + this.perf
        result = result * 31 + this.isPad
        result = result * 31 + this.os.hashCode()
        result = result * 31 + this.ac.hashCode()
        result = result * 31 + this.currentNetworkQualityInfo.hashCode()
        result = result * 31 + this.webcastLocale.hashCode()
        result = result * 31 + this.webcastGpsAccess.hashCode()
        result = result * 31 + this.webcastLanguage.hashCode()
        result = result * 31 + this.deviceType.hashCode()
        result = result * 31 + java.lang.Float.floatToIntBits(this.systemViewZoom)
        result = result * 31 + this.iid.hashCode()
        result = result * 31 + this.minorStatus.hashCode()
        result = result * 31 + this.osApi.hashCode()
        result = result * 31 + this.fakeRegion.hashCode()
        result = result * 31 + this.hostAbi.hashCode()
        result = result * 31 + this.cpuSupport64.hashCode()
        result = result * 31 + this.resolution.hashCode()
        result = result * 31 + this.ts.hashCode()
        result = result * 31 + this.manifestVersionCode.hashCode()
        result = result * 31 + this.oaid.hashCode()
        result = result * 31 + this.cdid.hashCode()
        result = result * 31 + this.appType.hashCode()
        result = result * 31 + this.dpi.hashCode()
        result = result * 31 + this.effectChannel.hashCode()
        result = result * 31 + this.addressBookAccess.hashCode()
        result = result * 31 + this.rticket.hashCode()
        result = result * 31 + this.isAndroidPad.hashCode()
        result = result * 31 + this.webcastVersion
        result = result * 31 + this.padOptType
        result = result * 31 + this.containerName.hashCode()
        result = result * 31 + this.veDeviceScore.hashCode()
        result = result * 31 + (this.appRunTimeInfo?.hashCode() ?: 0)
        result = result * 31 + this.glEsVersion
        result = result * 31 + (this.prefetchData?.hashCode() ?: 0)
        result = result * 31 + (this.storageData?.hashCode() ?: 0)
        // Long.hashCode folds the upper and lower 32 bits together, so currentTime values that
        // differ only in high bits still change the result.
        result = result * 31 + this.currentTime.hashCode()
        result = result * 31 + (this.businessData?.hashCode() ?: 0)
        result = result * 31 + this.osTheme.hashCode()
        result = result * 31 + this.networkType.hashCode()
        result = result * 31 + this.isPrerender
        return result
    }

    // Prints exactly the fields that equals compares, transient maps included, in the same order.
    // The body-only properties such as aid, deviceId, screenOrientation and isAccessible are
    // absent, so two strings that match can still come from instances whose JSON differs.
    override fun toString(): String {
        return "GlobalPropsParams(channel=$channel, appTheme=$appTheme, versionCode=$versionCode, webcastSdkVersion=$webcastSdkVersion, isTeenMode=$isTeenMode, location=$location, forestSessionId=$forestSessionId, containerID=$containerID, initTimestamp=$initTimestamp, containerInitTime=$containerInitTime, offline=$offline, safeArea=$safeArea, userID=$userID, secUserID=$secUserID, anchorID=$anchorID, secAnchorID=$secAnchorID, roomID=$roomID, settings=$settings, activitySettings=$activitySettings, dynamicSettings=$dynamicSettings, abParams=$abParams, queryItems=$queryItems, injectJson=$injectJson, openUDid=$openUDid, device_platform=$device_platform, devicePlatform=$devicePlatform, screenWidth=$screenWidth, screenHeight=$screenHeight, realScreenHeight=$realScreenHeight, screenWidthPx=$screenWidthPx, screenHeightPx=$screenHeightPx, bottomBarHeight=$bottomBarHeight, isNotch=$isNotch, perf=$perf, isPad=$isPad, os=$os, ac=$ac, currentNetworkQualityInfo=$currentNetworkQualityInfo, webcastLocale=$webcastLocale, webcastGpsAccess=$webcastGpsAccess, webcastLanguage=$webcastLanguage, deviceType=$deviceType, systemViewZoom=$systemViewZoom, iid=$iid, minorStatus=$minorStatus, osApi=$osApi, fakeRegion=$fakeRegion, hostAbi=$hostAbi, cpuSupport64=$cpuSupport64, resolution=$resolution, ts=$ts, manifestVersionCode=$manifestVersionCode, oaid=$oaid, cdid=$cdid, appType=$appType, dpi=$dpi, effectChannel=$effectChannel, addressBookAccess=$addressBookAccess, rticket=$rticket, isAndroidPad=$isAndroidPad, webcastVersion=$webcastVersion, padOptType=$padOptType, containerName=$containerName, veDeviceScore=$veDeviceScore, appRunTimeInfo=$appRunTimeInfo, glEsVersion=$glEsVersion, prefetchData=$prefetchData, storageData=$storageData, currentTime=$currentTime, businessData=$businessData, osTheme=$osTheme, networkType=$networkType, isPrerender=$isPrerender)"
    }

}
