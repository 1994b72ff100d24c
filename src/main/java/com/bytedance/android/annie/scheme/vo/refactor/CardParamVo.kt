/*
 * Holds the card-level loading options for a hybrid page and fills them from scheme parameters.
 * bindContext runs the base binding, then copies values from the inherited params into the mutable
 * properties, turning 0/1 integer flags into booleans and choosing a download engine.
 * writeToParcel and CREATOR move the same twenty values across a Parcel in constructor order, so
 * the two lists must change together. toString, bindContext, writeToParcel, createFromParcel and
 * the pageType setter first call PatchProxy with the shared patchRedirect and their own id. When
 * the result reports isSupported, they return that outcome instead of running their body.
 */
package com.bytedance.android.annie.scheme.vo.refactor

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.resource.ResourceLoaderHelper
import com.bytedance.android.annie.scheme.convert.HybridSchemeData
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Open so subclasses can extend it. Every constructor parameter except pageType is a serialized
 * property with a default, so an instance built with no arguments has all flags false,
 * webForestMode 0, enableFontScale null and the other strings empty.
 */
open class CardParamVo(
        pageType: PageType = PageType.CARD,
        // 是否离在线同步
        @SerializedName("enable_app_cache")
        var enableAppCache: Boolean = false,
        // header
        @SerializedName("head_str")
        var headStr: String? = "",
        // 是否禁用缓存
        @SerializedName("load_no_cache")
        var loadNoCache: Boolean = false,
        // 是否禁用主端的jsb能力
        @SerializedName("disable_host_jsb_method")
        var disableHostJsbMethod: Boolean = false,
        // 是否禁用线程分发
        @SerializedName("disable_thread_spread")
        var disableThreadSpread: Boolean = false,
        // 是否通过异步线程加载WebView等View
        @SerializedName("create_view_async")
        var createViewAsync: Boolean = false,
        @SerializedName("enable_font_scale")
        var enableFontScale: String? = null,
        @SerializedName("enable_view_zoom")
        var enableViewZoom: Boolean = false,
        @SerializedName("hide_poster")
        var hidePoster: Boolean = false,
        @SerializedName("scene")
        var scene: String? = "",
        // 是否开启代码缓存
        @SerializedName("enable_code_cache")
        var enableCodeCache: Boolean = false,
        // 是否加锁
        @SerializedName("lock_resource")
        var lockResource: Boolean = false,
        // Forest SessionId的值
        @SerializedName("forest_session_id")
        var forestSessionId: String? = "",
        // 是否开启了屏幕尺寸适配
        @SerializedName("screen_size_adaptation")
        var screenSizeAdaptation: Boolean = false,
        @SerializedName("monitor_report_perf")
        var monitorReportPerf: String? = "",
        // 资源加载引擎
        @SerializedName("forest_download_engine")
        var forestDownloadEngine: String = "",
        @SerializedName("web_forest_mode")
        var webForestMode: Int = 0,
        @SerializedName("referer")
        var referer: String? = "",
        @SerializedName("use_screen_height")
        var useScreenHeight: Boolean = false
) : BaseHybridParamVoNew() {

    // The constructor argument seeds the backing field directly, so the PatchProxy check in the
    // setter runs only on later assignments. When that check reports isSupported, the new value is
    // dropped and the old one stays.
    @SerializedName("page_type")
    var pageType: PageType = pageType
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 9069).isSupported) {
                return
            }
            field = value
        }

    /** Whether the card is registered with ScheduleReporter under [containerId]. */
    var isRegisterCard: Boolean = false
    // Neither bindContext nor the parcel touches this or isRegisterCard, so an instance restored
    // from a Parcel starts with null and false.
    var containerId: String? = null

    override fun toString(): String {
        // When the proxy handles the call, its result is cast to String, which throws
        // ClassCastException if it is anything else.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 9066)
        if (result.isSupported) {
            return result.result as String
        }
        // Appends this class's fields on a new line after the base description. offlineEnable is
        // printed as the negation of the inherited offlineDisabled(), so offlineDisabled()
        // returning true shows offlineEnable=false.
        val superStr = super.toString()
        return superStr + "\nCardParamVo(enableAppCache=$enableAppCache, " +
                "headStr=$headStr, loadNoCache=$loadNoCache, " +
                "offlineEnable=${!offlineDisabled()}, " +
                "disableHostJsbMethod=$disableHostJsbMethod, " +
                "referer=$referer, " +
                "disableThreadSpread=$disableThreadSpread, " +
                "presetWidth=${presetWidth()}, " +
                "createViewAsync=$createViewAsync, " +
                "isSetScreenSize=$screenSizeAdaptation, " +
                "monitorReportPerf=$monitorReportPerf, " +
                "enableFontScale=$enableFontScale, " +
                "enableViewZoom=$enableViewZoom, " +
                "hidePoster=$hidePoster, " +
                "enableCodeCache=$enableCodeCache, " +
                "forestSessionID=$forestSessionId, " +
                "enableResourceLock=$lockResource, " +
                "useScreenHeight=$useScreenHeight)"
    }


    override fun bindContext(hybridSchemeData: HybridSchemeData?) {
        if (PatchProxy.proxy(arrayOf<Any?>(hybridSchemeData),
                        this, patchRedirect, false, 9067).isSupported) {
            return
        }
        // The base binding runs first. If params is still null afterwards, the method returns and
        // every field keeps its constructor default or earlier value.
        super.bindContext(hybridSchemeData)
        val params = params ?: return
        val referer = params.getValue("referer", "")
        val enableAppCache = params.getValue("bundle_enable_app_cache", false)
        val headerStr = params.getValue("wap_headers", "")
        val loadNoCache = params.getValue("bundle_load_no_cache", false)
        // Integer flags count as true only for exactly 1. A value of 2 or -1 gives false, the same
        // as the 0 default.
        val disableHostJsbMethod = params.getValue("disable_host_jsb_method", 0) == 1
        val disableThreadSpread = params.getValue("disable_thread_spread", 0) == 1
        val createViewAsync = params.getValue("create_view_sync", 0) == 1
        val enableFontScale = params.getValue("enable_font_scale", "")
        val enableViewZoom = params.getValue("enable_view_zoom", 0) == 1
        val invokerTag = params.getValue("is_out_scene", "")
        val hidePoster = params.getValue("hide_system_video_poster", 0) == 1
        val enableCodeCache = params.getValue("enable_code_cache", 0) == 1
        val lockResource = params.getValue("lock_resource", 0) == 1
        val sessionId = params.getValue("forest_session_id", "")
        val screenSizeAdaptation = params.getValue("screen_size_adaptation", 0) == 1
        val monitorReportPerf = params.getValue("monitor_report_perf", "")
        val defload_taro = params.getValue("load_taro", 1)
        // Defaults to "ttnet" when the key is absent, unlike the empty-string constructor default,
        // but the assignment below may still replace it.
        val forestDownloadEngine = params.getValue("forest_download_engine", "ttnet")
        val webForestMode = params.getValue("web_forest_mode", 0) // 默认为关闭模式
        val useScreenHeight = params.getValue("use_screen_height", 0) == 1

        this.enableAppCache = enableAppCache
        this.headStr = headerStr
        this.loadNoCache = loadNoCache
        this.disableHostJsbMethod = disableHostJsbMethod
        this.disableThreadSpread = disableThreadSpread
        this.createViewAsync = createViewAsync
        this.enableFontScale = enableFontScale
        this.enableViewZoom = enableViewZoom
        this.hidePoster = hidePoster
        // The is_out_scene value is stored as scene.
        this.scene = invokerTag
        this.enableCodeCache = enableCodeCache
        this.lockResource = lockResource
        this.forestSessionId = sessionId
        this.screenSizeAdaptation = screenSizeAdaptation
        this.monitorReportPerf = monitorReportPerf
        this.referer = referer
        // Becomes "downloader" whenever ResourceLoaderHelper.shouldUseForest accepts resourceUrl()
        // as an H5 load with loaderName. Only otherwise is the parameter kept; for example, an
        // absent key with shouldUseForest false yields "ttnet".
        this.forestDownloadEngine =
                if (ResourceLoaderHelper.shouldUseForest(resourceUrl(), IHybridComponent.HybridType.H5, loaderName)) "downloader" else forestDownloadEngine
        this.webForestMode = webForestMode
        this.useScreenHeight = useScreenHeight
    }

    // 0 tells Parcel that no special objects, such as file descriptors, are written.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(dest, flags),
                        this, patchRedirect, false, 9068).isSupported) {
            return
        }
        // Write order must match the argument order in createFromParcel. Booleans go as 1 or 0,
        // and pageType goes as its enum name so PageType.valueOf can restore it.
        dest.writeString(pageType.name)
        dest.writeInt(if (enableAppCache) 1 else 0)
        dest.writeString(headStr)
        dest.writeInt(if (loadNoCache) 1 else 0)
        dest.writeInt(if (disableHostJsbMethod) 1 else 0)
        dest.writeInt(if (disableThreadSpread) 1 else 0)
        dest.writeInt(if (createViewAsync) 1 else 0)
        dest.writeString(enableFontScale)
        dest.writeInt(if (enableViewZoom) 1 else 0)
        dest.writeInt(if (hidePoster) 1 else 0)
        dest.writeString(scene)
        dest.writeInt(if (enableCodeCache) 1 else 0)
        dest.writeInt(if (lockResource) 1 else 0)
        dest.writeString(forestSessionId)
        dest.writeInt(if (screenSizeAdaptation) 1 else 0)
        dest.writeString(monitorReportPerf)
        // 资源的加载引擎
        dest.writeString(forestDownloadEngine)
        // Written as a raw Int, so any mode value round-trips unchanged, not just 0 and 1.
        dest.writeInt(webForestMode)
        // Referer
        dest.writeString(referer)
        // 是否使用屏幕高度
        dest.writeInt(if (useScreenHeight) 1 else 0)
    }

    companion object {
        /**
         * Starts as null and is shared by every instance; it is passed to each PatchProxy call in
         * this class, including those made from the Creator.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR = object : Parcelable.Creator<CardParamVo> {
            override fun createFromParcel(source: Parcel): CardParamVo {
                // Here this is the Creator object, not a CardParamVo.
                val proxy = PatchProxy.proxy(arrayOf<Any>(source),
                        this, patchRedirect, false, 9064)
                if (proxy.isSupported) {
                    return proxy.result as CardParamVo
                }
                // Kotlin evaluates the arguments left to right, so each read takes the next value
                // in writeToParcel order. The !! on the pageType name and the download engine
                // would throw on null, but writeToParcel writes both from non-null properties.
                return CardParamVo(
                        PageType.valueOf(source.readString()!!),
                        source.readInt() != 0,
                        source.readString(),
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readString(),
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readString(),
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readString(),
                        source.readInt() != 0,
                        source.readString(),
                        source.readString()!!,
                        source.readInt(),
                        source.readString(),
                        source.readInt() != 0
                )
            }

            // Returns an all-null array of the requested size for Parcel to fill.
            override fun newArray(size: Int): Array<CardParamVo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
