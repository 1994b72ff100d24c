/*
 * Holds the display and behaviour options of a hybrid page, shown either as a web page or as a
 * Lynx view. bindContext reads each option from a HybridParamParser built over the scheme data. It
 * stores the results in these properties and in ones inherited from ScanViewHelper. The Parcelable
 * path writes and reads back only the constructor properties, in one fixed order shared by
 * writeToParcel and ParamCreator.readFromParcel. The two lazy URL helpers compute their result on
 * first use and keep it.
 */
package com.bytedance.android.annie.scheme.vo.refactor

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bytedance.android.annie.container.fragment.CardCachePool
import com.bytedance.android.annie.scheme.convert.HybridSchemeData
import com.bytedance.android.annie.scheme.convert.HybridTypeNew
import com.bytedance.android.annie.scheme.convert.parser.HybridParamParser
import com.google.gson.annotations.SerializedName

open class BaseHybridParamVoNew(@SerializedName("hide_status_bar")
                                var hideStatusBar: Boolean = false,
                                @SerializedName("is_full_screen")
                                var isFullScreen: Boolean = false,
                                @SerializedName("trans_status_bar")
                                var transStatusBar: Boolean = false,
                                @SerializedName("pull_down_close")
                                var pullDownClose: Boolean = false,
                                @SerializedName("is_out_url")
                                var isOutUrl: Boolean? = false,
                                @SerializedName("origin_schema")
                                var originSchema: String? = "",
                                @SerializedName("live_enable_view_remove")
                                var liveEnableViewRemove: Boolean = false,
                                @SerializedName("loader_name")
                                var loaderName: String = "",
                                @SerializedName("error_page_theme")
                                var errorPageTheme: String = "default",
                                @SerializedName("_open_container_id")
                                var openContainerID: String = "",
                                @SerializedName("_close_after_open_success")
                                var closeAfterOpenSuccess: Boolean = false,
                                @SerializedName("xbridge_register_strategy")
                                var xBridgeRegisterStrategy: String = "all",
                                @SerializedName("web_bg_color")
                                var webBgColor: String? = "",
                                @SerializedName("gradient_bg_color")
                                var gradientBgColor: String? = "",
                                @SerializedName("gradient_color_percent")
                                var gradientColorPercent: Int = 0,
                                @SerializedName("disable_webview_select_menus")
                                var disableWebviewSelectMenus: Boolean = false) :
    ScanViewHelper() {

    // Parser from the last bindContext call, so callers can read parameters this class does not
    // copy; null until bindContext runs.
    var params: HybridParamParser? = null
        private set

    open fun bindContext(context: HybridSchemeData?) {
        // Reuses the parser already attached to the scheme data; otherwise builds one from its
        // uri, scheme and bundle, all null when context is null.
        val p = context?.parser ?: HybridParamParser(context?.uri, context?.scheme, context?.bundle)
        params = p

        // The scheme string, when present, wins over a "url" query parameter.
        val urlValue = context?.scheme ?: p.getValue("url", "")
        val enterFrom = p.getValue("enter_from", "")
        val isOutUrl = p.getValue("is_out_url", "")
        // Integer flags count as on only when the value is exactly 1, so 2 or the default 0 both
        // give false.
        val hideStatusBar = p.getValue("hide_status_bar", 0) == 1
        val enablePullDown = p.getValue("pull_down_close", 0) == 1
        val enablePullDownClose = p.getValue("enable_pull_down_close", 0) == 1
        val liveViewRemovable = p.getValue("live_enable_view_remove", 0) == 1
        val enablePrefetch = p.getValue("enable_prefetch", 0) == 1
        val loaderName = p.getValue("loader_name", "")
        val errorPageTheme = p.getValue("error_page_theme", "default")
        val offlineEnable = p.getValue("bundle_live_webview_offline_enable", true)
        val openContainerId = p.getValue("_open_container_id", "")
        val closeAfterOpenSuccess = p.getValue("_close_after_open_success", 0) == 1
        val fallbackUrl = p.getValue("fallback_url", "")
        val bundleFallbackUrl = p.getValue("bundle_fallback_url", "")
        val xBridgeRegisterStrategy = p.getValue("xbridge_register_strategy", "all")
        // The full original URI, not the scheme string, is kept as originSchema and later feeds
        // the cache key built for getNoQueryUrlWithID.
        val originSchema = context?.uri?.toString() ?: ""
        // 解析全屏相关参数
        val isFullScreen = p.getValue("is_fullScreen", false)
        val transStatusBar = p.getValue("trans_status_bar", 0) == 1
        val presetWidthPx = p.getValue("preset_width_px", -1)
        val lynxThread = p.getValue("lynx_thread", 0)

        val webBgColor = p.getValue("web_bg_color", "")
        val gradientBgColor = p.getValue("gradient_bg_color", "")
        val gradientColorPercent = p.getValue("gradient_color_percent", 0)
        val disableSelectMenus = p.getValue("disable_webview_select_menus", 0) == 1

        // Only a Lynx type gives LYNX; any other type, or a null context, gives WEB, so UNKNOWN is
        // never chosen here.
        hybridType = if (context?.type == HybridTypeNew.Lynx) {
            HybridKitType.LYNX
        } else {
            HybridKitType.WEB
        }
        this.hideStatusBar = hideStatusBar
        // Either of the two pull-down keys set to 1 enables pull-down close.
        this.pullDownClose = enablePullDown || enablePullDownClose
        // True when is_out_url is "is_from_out_scene" or enter_from is "deeplink"; after binding
        // this is never null.
        this.isOutUrl = "is_from_out_scene" == isOutUrl || "deeplink" == enterFrom
        this.originSchema = originSchema
        this.liveEnableViewRemove = liveViewRemovable
        this.loaderName = loaderName
        this.errorPageTheme = errorPageTheme
        this.openContainerID = openContainerId
        this.closeAfterOpenSuccess = closeAfterOpenSuccess
        this.xBridgeRegisterStrategy = xBridgeRegisterStrategy
        // fallback_url takes priority: an empty fallback_url with bundle_fallback_url "b" yields
        // "b", and both empty yield "".
        this.fallbackSchema = if (fallbackUrl.isEmpty()) {
                bundleFallbackUrl
            } else {
                fallbackUrl
            }
        this.isFullScreen = isFullScreen
        this.transStatusBar = transStatusBar
        this.url = urlValue
        // The offline key defaults to true, so disableOffline stays false unless the scheme
        // explicitly sets the key to false.
        this.disableOffline = !offlineEnable
        this.presetWidthPx = presetWidthPx
        this.lynxThread = lynxThread
        this.webBgColor = webBgColor
        this.gradientBgColor = gradientBgColor
        this.gradientColorPercent = gradientColorPercent
        this.disableWebviewSelectMenus = disableSelectMenus
    }

    fun getNoQueryUrl() = noQueryUrlLazy.value

    private val noQueryUrlLazy = lazy {
        val uri = Uri.parse(url)
        uri?.host + uri?.path
    }

    fun getNoQueryUrlWithID() = noQueryUrlWithIdLazy.value

    // Also cached on first use, from originSchema as it stands at that moment.
    private val noQueryUrlWithIdLazy = lazy {
        CardCachePool.buildCacheKey(originSchema)
    }

    // Appends a subset of this class's properties to the inherited string.
    override fun toString(): String {
        return super.toString() + "BaseHybridParamVo(hideStatusBar=$hideStatusBar, hybridType=$hybridType, " +
                "pullDownClose=$pullDownClose, isOutUrl=$isOutUrl, url=$url, " +
                "originSchema=$originSchema, loaderName='$loaderName', fallbackSchema=$fallbackSchema, " +
                "webBgColor=$webBgColor, gradientBgColor=$gradientBgColor, gradientColorPercent=$gradientColorPercent)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseHybridParamVoNew> = ParamCreator()
    }

    class ParamCreator: Parcelable.Creator<BaseHybridParamVoNew> {

        override fun createFromParcel(source: Parcel): BaseHybridParamVoNew {
            return readFromParcel(source)
        }

        override fun newArray(size: Int): Array<BaseHybridParamVoNew?> {
            return newArrayInstance(size)
        }

        /**
         * Reads values in the order writeToParcel wrote them: four booleans, the nullable
         * isOutUrl, then the rest. Booleans travel as ints, and any non-zero int reads as true.
         */
        fun readFromParcel(source: Parcel): BaseHybridParamVoNew {
            return BaseHybridParamVoNew(
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0,
                if (source.readInt() != 0) {
                    // A leading 1 means a second int with the value follows; a leading 0 means
                    // isOutUrl was null and nothing else was written for it.
                    source.readInt() != 0
                } else {
                    null
                },
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt() != 0)
        }

        fun newArrayInstance(size: Int): Array<BaseHybridParamVoNew?> {
            return arrayOfNulls(size)
        }
    }
    enum class HybridType {
        H5, LYNX, HOST_H5;

        /**
         * HOST_H5 reports as "web", the same as H5.
         */
        fun toMonitorString(): String {
            return when(this) {
                HybridType.H5 -> "web"
                HybridType.LYNX -> "lynx"
                else -> "web"
            }
        }
    }

    // Only constructor properties are written; inherited properties set by bindContext, such as
    // url and hybridType, and the params parser are not carried through the parcel. A new property
    // must go at the same position here and in readFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (hideStatusBar) 1 else 0)
        dest.writeInt(if (isFullScreen) 1 else 0)
        dest.writeInt(if (transStatusBar) 1 else 0)
        dest.writeInt(if (pullDownClose) 1 else 0)
        // Copied to a local so the smart cast to non-null holds for the mutable property.
        val outUrl = isOutUrl
        if (outUrl != null) {
            dest.writeInt(1)
            dest.writeInt(if (outUrl) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(originSchema)
        dest.writeInt(if (liveEnableViewRemove) 1 else 0)
        dest.writeString(loaderName)
        dest.writeString(errorPageTheme)
        dest.writeString(openContainerID)
        dest.writeInt(if (closeAfterOpenSuccess) 1 else 0)
        dest.writeString(xBridgeRegisterStrategy)
        dest.writeString(webBgColor)
        dest.writeString(gradientBgColor)
        dest.writeInt(gradientColorPercent)
        dest.writeInt(if (disableWebviewSelectMenus) 1 else 0)
    }
}
