/*
 * Holds a full-container card's options. Gson fills the annotated fields by their JSON keys, then
 * bindContext overwrites four flags from the schema's query. The getters derive the title, cache
 * and visibility decisions from those fields, and the cache key comes from the card's origin
 * schema.
 */
package com.bytedance.android.annie.scheme.vo.refactor

import com.bytedance.android.annie.container.fragment.CardCachePool
import com.bytedance.android.annie.scheme.convert.HybridSchemeData

import com.google.gson.annotations.SerializedName

/**
 * Options of a card shown in a full container page: navigation bar, status bar, back and close, loading.
 */
open class HybridContainerParamVo : CardParamVo() {
    /**
     * Each field keeps its initializer when its key is absent from the JSON; of these fields only
     * the four flags set in bindContext are also read from the query.
     */
    @SerializedName("auto_show_nav_bar")
    var autoShowNavBar: Boolean = false
    @SerializedName("bundle_user_webview_title")
    var bundleUserWebviewTitle: Boolean = false
    @SerializedName("close_position_right")
    var closePositionRight: Boolean = false
    @SerializedName("container_bg_color")
    var containerBgColor: String = ""
    @SerializedName("disable_input_scroll")
    var disableInputScroll: Boolean = false
    @SerializedName("enable_card_cache")
    var isEnableCardCache: Boolean = false
    @SerializedName("enable_pad_adapter")
    var enablePadAdapter: Boolean = false
    @SerializedName("enable_share")
    var enableShare: Boolean = false
    @SerializedName("forbid_right_back")
    var forbidRightBack: Boolean = false
    @SerializedName("hide_loading")
    var hideLoading: Boolean = false
    @SerializedName("hide_nav_bar")
    var hideNavBar: Boolean = false
    @SerializedName("icon_theme")
    var iconTheme: Int = 0
    @SerializedName("is_pop_up")
    var popUp: Boolean = false
    @SerializedName("is_pull_up_popup")
    var pullUpPopup: Boolean = false
    @SerializedName("is_real_full_screen")
    var realFullScreen: Boolean = false
    @SerializedName("launch_mode")
    var launchMode: String = ""
    @SerializedName("lazy_load")
    var lazyLoad: Boolean = false
    @SerializedName("pad_ratio")
    var padRatio: Float = 0f
    @SerializedName("page_tag")
    var pageTag: String = ""
    @SerializedName("pull_down_indicator_color")
    var pullDownIndicatorColor: String = ""
    @SerializedName("pull_down_indicator_not_show")
    var pullDownIndicatorNotShow: Boolean = false
    @SerializedName("show_back")
    var showBack: Boolean = false
    @SerializedName("show_close")
    var showClose: Boolean = false
    @SerializedName("show_float_live")
    var showFloatLive: Boolean = false
    @SerializedName("status_bar_bg_color")
    var statusBarBgColor: String = ""
    @SerializedName("status_bar_color")
    var statusBarColor: String = ""
    @SerializedName("support_exchange_theme")
    var supportExchangeTheme: Boolean = false
    @SerializedName("title")
    var title: String = ""
    @SerializedName("android_soft_input_mode")
    var androidSoftInputMode: Int = 0
    @SerializedName("bundle_web_bg_color")
    var bundleWebBgColor: Int = 0

    /** The title bar shows the page's title unless the schema hides the bar. */
    /**
     * Reads the container options that its popups act on from the schema's query (flags on for 1).
     */
    override fun bindContext(hybridSchemeData: HybridSchemeData?) {
        // The base class binds first; if params is still null afterwards, the method returns and
        // every flag keeps its earlier value.
        super.bindContext(hybridSchemeData)
        val p = params ?: return
        // Only the value 1 turns a flag on: 0, 2 or a missing key (default 0) turn it off,
        // replacing whatever Gson had set.
        showClose = p.getValue("show_close", 0) == 1
        pullUpPopup = p.getValue("is_pull_up_popup", 0) == 1
        disableInputScroll = p.getValue("disable_input_scroll", 0) == 1
        forbidRightBack = p.getValue("forbid_right_back", 0) == 1
    }

    /**
     * True unless hide_nav_bar was set, so a missing key (false) leaves the title bar enabled.
     */
    fun isTitleEnabled(): Boolean = !hideNavBar

    fun getPageTitle(): String = title

    fun isCacheEnabled(): Boolean = isEnableCardCache

    /**
     * Derived by CardCachePool from originSchema alone, not from any of these options.
     */
    fun getCacheKey(): String = CardCachePool.buildCacheKey(originSchema)

    /** Visibility changes of the page are shared only when the schema enables sharing. */
    fun isVisibilityAllowed(): Boolean = enableShare
}
