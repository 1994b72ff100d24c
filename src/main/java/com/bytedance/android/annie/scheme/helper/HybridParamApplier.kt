/*
 * Writes one key/value pair into a parameter object, choosing the setter by the string key and the
 * object's runtime type. The four parameter types form a chain, each a subtype of the next: popup,
 * then container, then card (load), then base. Each apply function first hands the pair to the
 * function for the type above it and then checks its own keys, so a popup object accepts every key
 * of all four levels. The object is changed in place, and the singleton keeps no state of its own.
 * A key that no level knows, or a value of the wrong type, leaves the object unchanged.
 */
package com.bytedance.android.annie.scheme.helper

import com.bytedance.android.annie.scheme.vo.refactor.BaseHybridParamVoNew
import com.bytedance.android.annie.scheme.vo.refactor.CardParamVo
import com.bytedance.android.annie.scheme.vo.refactor.HybridContainerParamVo
import com.bytedance.android.annie.scheme.vo.refactor.HybridPopupParamVo
import com.bytedance.android.annie.scheme.vo.refactor.PageType

object HybridParamApplier {

    /**
     * 将通用的 [key] [value]设置进[vo]中相应的字段里
     */
    @JvmStatic
    fun applyParam(vo: Any?, key: String, value: Any?) {
        // A null target is a no-op. None of the is-branches below would match null either.
        if (vo == null) return
        // Branch order matters because each type is a subtype of the one after it. Most specific
        // comes first, so a HybridPopupParamVo takes the popup path and receives all four key
        // sets. If BaseHybridParamVoNew were checked first, every object would get only the base
        // keys. An object of any other type falls through silently because there is no else
        // branch.
        when (vo) {
            is HybridPopupParamVo -> applyPopupParam(key, value, vo)
            is HybridContainerParamVo -> applyContainerParam(key, value, vo)
            is CardParamVo -> applyLoadParam(key, value, vo)
            is BaseHybridParamVoNew -> applyBaseParam(key, value, vo)
        }
    }

    /**
     * Covers the container level. A container object also receives the card and base keys through
     * applyLoadParam.
     */
    private fun applyContainerParam(
        key: String,
        value: Any?,
        vo: HybridContainerParamVo
    ) {
        // Parent keys are applied before this level's when. That allows a popup call to reach the
        // card and base setters too.
        applyLoadParam(key, value, vo)
        // Each branch assigns only when the value has the exact boxed type. `?: return` exits this
        // function on null or a mismatch, so the field keeps its old value. For example,
        // "pad_ratio" with 0.5 as a Double fails `as? Float` and is ignored, and "icon_theme" with
        // 2L fails `as? Int`. Some keys are spelled differently from their fields, so search by
        // key string.
        when (key) {
            "auto_show_nav_bar" -> vo.autoShowNavBar = value as? Boolean ?: return
            "bundle_user_webview_title" -> vo.bundleUserWebviewTitle = value as? Boolean ?: return
            "close_position_right" -> vo.closePositionRight = value as? Boolean ?: return
            "container_bg_color" -> vo.containerBgColor = value as? String ?: return
            "disable_input_scroll" -> vo.disableInputScroll = value as? Boolean ?: return
            "enable_card_cache" -> vo.isEnableCardCache = value as? Boolean ?: return
            "enable_pad_adapter" -> vo.enablePadAdapter = value as? Boolean ?: return
            "enable_share" -> vo.enableShare = value as? Boolean ?: return
            "forbid_right_back" -> vo.forbidRightBack = value as? Boolean ?: return
            "hide_loading" -> vo.hideLoading = value as? Boolean ?: return
            "hide_nav_bar" -> vo.hideNavBar = value as? Boolean ?: return
            "icon_theme" -> vo.iconTheme = value as? Int ?: return
            "is_fullScreen" -> vo.isFullScreen = value as? Boolean ?: return
            "is_pop_up" -> vo.popUp = value as? Boolean ?: return
            "is_pull_up_popup" -> vo.pullUpPopup = value as? Boolean ?: return
            "is_real_full_screen" -> vo.realFullScreen = value as? Boolean ?: return
            "launch_mode" -> vo.launchMode = value as? String ?: return
            "lazy_load" -> vo.lazyLoad = value as? Boolean ?: return
            "pad_ratio" -> vo.padRatio = value as? Float ?: return
            "page_tag" -> vo.pageTag = value as? String ?: return
            "pull_down_indicator_color" -> vo.pullDownIndicatorColor = value as? String ?: return
            "pull_down_indicator_not_show" -> vo.pullDownIndicatorNotShow = value as? Boolean ?: return
            "show_back" -> vo.showBack = value as? Boolean ?: return
            "show_close" -> vo.showClose = value as? Boolean ?: return
            "show_float_live" -> vo.showFloatLive = value as? Boolean ?: return
            "status_bar_bg_color" -> vo.statusBarBgColor = value as? String ?: return
            "status_bar_color" -> vo.statusBarColor = value as? String ?: return
            "support_exchange_theme" -> vo.supportExchangeTheme = value as? Boolean ?: return
            "title" -> vo.title = value as? String ?: return
            "android_soft_input_mode" -> vo.androidSoftInputMode = value as? Int ?: return
            "bundle_web_bg_color" -> vo.bundleWebBgColor = value as? Int ?: return
        }
    }

    /**
     * Covers the card level, shared by card, container and popup objects. The base keys are
     * applied first.
     */
    private fun applyLoadParam(key: String, value: Any?, vo: CardParamVo) {
        // Base keys come first. An early return in the base function only ends that call, so this
        // level's when still runs.
        applyBaseParam(key, value, vo)
        // "page_type" needs a PageType instance, so a raw string such as "popup" is ignored.
        // "wap_headers" is stored unparsed in headStr.
        when (key) {
            "bundle_enable_app_cache" -> vo.enableAppCache = value as? Boolean ?: return
            "bundle_load_no_cache" -> vo.loadNoCache = value as? Boolean ?: return
            "create_view_sync" -> vo.createViewAsync = value as? Boolean ?: return
            "forest_session_id" -> vo.forestSessionId = value as? String ?: return
            "hide_system_video_poster" -> vo.hidePoster = value as? Boolean ?: return
            "monitor_report_perf" -> vo.monitorReportPerf = value as? String ?: return
            "page_type" -> vo.pageType = value as? PageType ?: return
            "referer" -> vo.referer = value as? String ?: return
            "scene" -> vo.scene = value as? String ?: return
            "screen_size_adaptation" -> vo.screenSizeAdaptation = value as? Boolean ?: return
            "disable_host_jsb_method" -> vo.disableHostJsbMethod = value as? Boolean ?: return
            "disable_thread_spread" -> vo.disableThreadSpread = value as? Boolean ?: return
            "enable_code_cache" -> vo.enableCodeCache = value as? Boolean ?: return
            "enable_font_scale" -> vo.enableFontScale = value as? String ?: return
            "enable_view_zoom" -> vo.enableViewZoom = value as? Boolean ?: return
            "wap_headers" -> vo.headStr = value as? String ?: return
            "lock_resource" -> vo.lockResource = value as? Boolean ?: return
        }
    }

    /**
     * Covers the most specific level. The call to applyContainerParam also applies the card and
     * base keys.
     */
    private fun applyPopupParam(key: String, value: Any?, vo: HybridPopupParamVo) {
        // Container keys, and through them the card and base keys, are applied before the
        // popup-only keys below.
        applyContainerParam(key, value, vo)
        // Sizes, margins, radii and offsets here must arrive as Int and "mask_alpha" as Float.
        // "mask_click_disable" is stored inverted: true gives maskClickEnable = false. The
        // two-field "show_dim" case needs a block instead of a single assignment.
        when (key) {
            "abandon_coordinate" -> vo.abandonCoordinate = value as? Boolean ?: return
            "allowing_state_loss" -> vo.allowingStateLoss = value as? Boolean ?: return
            "close_icon_position" -> vo.closeIconPosition = value as? Int ?: return
            "disable_nested_child_scroll" -> vo.disableNestedChildScroll = value as? Boolean ?: return
            "gravity" -> vo.gravity = value as? Int ?: return
            "height" -> vo.height = value as? Int ?: return
            "height_percent" -> vo.heightPercent = value as? Int ?: return
            "horizontal_height" -> vo.horizontalHeight = value as? Int ?: return
            "horizontal_height_percent" -> vo.horizontalHeightPercent = value as? Int ?: return
            "horizontal_radius" -> vo.horizontalRadius = value as? Int ?: return
            "horizontal_width" -> vo.horizontalWidth = value as? Int ?: return
            "horizontal_width_percent" -> vo.horizontalWidthPercent = value as? Int ?: return
            "is_already_adaptation_ui" -> vo.isAlreadyAdaptationUi = value as? Int ?: return
            "landscape_custom_gravity" -> vo.landscapeCustomGravity = value as? Boolean ?: return
            "landscape_custom_height" -> vo.landscapeCustomHeight = value as? Boolean ?: return
            "landscape_custom_width" -> vo.landscapeCustomWidth = value as? Boolean ?: return
            "margin" -> vo.margin = value as? Int ?: return
            "margin_bottom" -> vo.marginBottom = value as? Int ?: return
            "margin_right" -> vo.marginRight = value as? Int ?: return
            "mask_alpha" -> vo.maskAlpha = value as? Float ?: return
            "mask_click_disable" -> vo.maskClickEnable = (!(value as? Boolean ?: return))
            "open_animate" -> vo.isOpenAnimate = value as? Boolean ?: return
            "pad_use_player_bottom_height" -> vo.padUsePlayerBottomHeight = value as? Int ?: return
            "popup_type" -> vo.popupType = value as? String ?: return
            "pull_down_height" -> vo.pullDownHeight = value as? Int ?: return
            "radius" -> vo.radius = value as? Int ?: return
            "radius_bottom_left" -> vo.radiusBottomLeft = value as? Int ?: return
            "radius_bottom_right" -> vo.radiusBottomRight = value as? Int ?: return
            "radius_top_left" -> vo.radiusTopLeft = value as? Int ?: return
            "radius_top_right" -> vo.radiusTopRight = value as? Int ?: return
            "rate_height" -> vo.rateHeight = value as? Int ?: return
            "show_dim" -> {
                // A missing or non-Boolean value returns before either field is touched, so the
                // pair never ends up half set.
                val showDim = value as? Boolean
                    ?: return
                // One key drives two fields. For example, "show_dim" with true sets both showDim
                // and showDimTint to true, and false clears both.
                vo.showDim = showDim
                // showDimTint has no key of its own in this function, so it always follows
                // "show_dim" here.
                vo.showDimTint = showDim
            }
            "trans_status_bar" -> vo.transStatusBar = value as? Boolean ?: return
            "up_full_screen" -> vo.upFullScreen = value as? Boolean ?: return
            "up_height_percent" -> vo.upHeightPercent = value as? Int ?: return
            "up_offset_height" -> vo.upOffsetHeight = value as? Int ?: return
            "up_status_bar_bg_color" -> vo.upStatusBarBgColor = value as? String ?: return
            "up_trans_status_bar" -> vo.upTransStatusBar = value as? Boolean ?: return
            "use_bottom_close" -> vo.useBottomClose = value as? Boolean ?: return
            "use_player_bottom_height" -> vo.usePlayerBottomHeight = value as? Int ?: return
            "use_real_screen_height" -> vo.useRealScreenHeight = value as? Boolean ?: return
            "width" -> vo.width = value as? Int ?: return
            "width_percent" -> vo.widthPercent = value as? Int ?: return
            "window_floating" -> vo.windowFloating = value as? Boolean ?: return
            "x_offset" -> vo.xOffset = value as? Int ?: return
            "y_offset" -> vo.yOffset = value as? Int ?: return
        }
    }

    /**
     * Covers the root of the chain, reached by every supported object type. It does not delegate
     * further.
     */
    private fun applyBaseParam(key: String, value: Any?, vo: BaseHybridParamVoNew) {
        // Keys with a leading underscore use the same pattern and are matched by exact string like
        // all others. As everywhere in this object, a null or wrongly typed value, such as
        // "lynx_thread" given as the string "1", leaves the field unchanged.
        when (key) {
            "error_page_theme" -> vo.errorPageTheme = value as? String ?: return
            "fallback_url" -> vo.fallbackSchema = value as? String ?: return
            "gradient_bg_color" -> vo.gradientBgColor = value as? String ?: return
            "gradient_color_percent" -> vo.gradientColorPercent = value as? Int ?: return
            "hide_status_bar" -> vo.hideStatusBar = value as? Boolean ?: return
            "is_out_url" -> vo.isOutUrl = value as? Boolean ?: return
            "live_enable_view_remove" -> vo.liveEnableViewRemove = value as? Boolean ?: return
            "loader_name" -> vo.loaderName = value as? String ?: return
            "lynx_thread" -> vo.lynxThread = value as? Int ?: return
            "origin_schema" -> vo.originSchema = value as? String ?: return
            "preset_width_px" -> vo.presetWidthPx = value as? Int ?: return
            "pull_down_close" -> vo.pullDownClose = value as? Boolean ?: return
            "url" -> vo.url = value as? String ?: return
            "web_bg_color" -> vo.webBgColor = value as? String ?: return

            "_close_after_open_success" -> vo.closeAfterOpenSuccess = value as? Boolean ?: return
            "_open_container_id" -> vo.openContainerID = value as? String ?: return
        }
    }
}
