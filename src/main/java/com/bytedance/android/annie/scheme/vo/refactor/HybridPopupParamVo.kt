/*
 * Holds a popup card's layout and behaviour options on top of the container's. Gson fills the
 * annotated fields, then bindContext reads most of them again from the schema's query, after the
 * container's own flags are bound. Fields the override does not read, such as margin,
 * closeIconPosition or the horizontal sizes, keep what Gson or their initializer gave. The rest
 * are overwritten by the query or its defaults.
 */
package com.bytedance.android.annie.scheme.vo.refactor

import android.view.Gravity
import com.bytedance.android.annie.scheme.convert.HybridSchemeData
import com.google.gson.annotations.SerializedName

/**
 * Options of a card shown in a popup: size, position, corners, mask and dim, gestures and animations.
 */
class HybridPopupParamVo : HybridContainerParamVo() {
    @SerializedName("abandon_coordinate")
    var abandonCoordinate: Boolean = false
    @SerializedName("allowing_state_loss")
    var allowingStateLoss: Boolean = false
    @SerializedName("close_icon_position")
    var closeIconPosition: Int = 0
    @SerializedName("disable_nested_child_scroll")
    var disableNestedChildScroll: Boolean = false
    @SerializedName("gravity")
    var gravity: Int = 0
    @SerializedName("height")
    var height: Int = 0
    @SerializedName("height_percent")
    var heightPercent: Int = 0
    @SerializedName("horizontal_height")
    var horizontalHeight: Int = 0
    @SerializedName("horizontal_height_percent")
    var horizontalHeightPercent: Int = 0
    @SerializedName("horizontal_radius")
    var horizontalRadius: Int = 0
    @SerializedName("horizontal_width")
    var horizontalWidth: Int = 0
    @SerializedName("horizontal_width_percent")
    var horizontalWidthPercent: Int = 0
    @SerializedName("is_already_adaptation_ui")
    var isAlreadyAdaptationUi: Int = 0
    @SerializedName("landscape_custom_gravity")
    var landscapeCustomGravity: Boolean = false
    @SerializedName("landscape_custom_height")
    var landscapeCustomHeight: Boolean = false
    @SerializedName("landscape_custom_width")
    var landscapeCustomWidth: Boolean = false
    @SerializedName("margin")
    var margin: Int = 0
    @SerializedName("margin_bottom")
    var marginBottom: Int = 0
    @SerializedName("margin_right")
    var marginRight: Int = 0
    @SerializedName("mask_alpha")
    var maskAlpha: Float = 0f
    /**
     * Has no SerializedName and defaults to true; bindContext sets it from the inverted
     * mask_click_disable key.
     */
    var maskClickEnable: Boolean = true
    @SerializedName("open_animate")
    var isOpenAnimate: Boolean = false
    @SerializedName("pad_use_player_bottom_height")
    var padUsePlayerBottomHeight: Int = 0
    @SerializedName("popup_type")
    var popupType: String = ""
    @SerializedName("pull_down_height")
    var pullDownHeight: Int = 0
    @SerializedName("radius")
    var radius: Int = 0
    @SerializedName("radius_bottom_left")
    var radiusBottomLeft: Int = 0
    @SerializedName("radius_bottom_right")
    var radiusBottomRight: Int = 0
    @SerializedName("radius_top_left")
    var radiusTopLeft: Int = 0
    @SerializedName("radius_top_right")
    var radiusTopRight: Int = 0
    @SerializedName("rate_height")
    var rateHeight: Int = 0
    @SerializedName("up_full_screen")
    var upFullScreen: Boolean = false
    @SerializedName("up_height_percent")
    var upHeightPercent: Int = 0
    @SerializedName("up_offset_height")
    var upOffsetHeight: Int = 0
    @SerializedName("up_status_bar_bg_color")
    var upStatusBarBgColor: String = ""
    @SerializedName("up_trans_status_bar")
    var upTransStatusBar: Boolean = false
    @SerializedName("use_bottom_close")
    var useBottomClose: Boolean = false
    @SerializedName("use_player_bottom_height")
    var usePlayerBottomHeight: Int = 0
    @SerializedName("use_real_screen_height")
    var useRealScreenHeight: Boolean = false
    @SerializedName("width")
    var width: Int = 0
    @SerializedName("width_percent")
    var widthPercent: Int = 0
    @SerializedName("window_floating")
    var windowFloating: Boolean = false
    @SerializedName("x_offset")
    var xOffset: Int = 0
    @SerializedName("y_offset")
    var yOffset: Int = 0
    @SerializedName("show_dim")
    var showDim: Boolean = false
    /**
     * Transient, so Gson neither reads nor writes it by default; its value here comes from showDim
     * in bindContext.
     */
    @Transient
    var showDimTint: Boolean = false
    @SerializedName("height_mode")
    var heightMode: Int = 0
    @SerializedName("sheet_style")
    var sheetStyle: Int = 0
    @SerializedName("animation_type")
    var animationType: String = ""
    @SerializedName("mask_bg_color")
    var maskBgColor: String = ""
    @SerializedName("use_default_dialog")
    var useDefaultDialog: Boolean = false

    /**
     * Reads the popup's options from the schema's query (gravity as "top", "center" or "bottom";
     * integer flags on for 1; colors with or without "#").
     */
    override fun bindContext(context: HybridSchemeData?) {
        // Runs the container's binding first, so showClose and the other shared flags are set
        // before the popup's own; a null params afterwards skips every popup field.
        super.bindContext(context)
        val p = params ?: return
        // Matching is exact and case-sensitive: "bottom" gives BOTTOM|CENTER_HORIZONTAL, while
        // "Bottom", an empty value or any other string gives 0, discarding a gravity from Gson.
        gravity = when (p.getValue<String?>("gravity", "")) {
            "top" -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            "center" -> Gravity.CENTER
            "bottom" -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else -> 0
        }
        // Sizes, radii, margins and offsets default to 0 when their key is missing, overwriting
        // any JSON values; no range check is made here, so negative numbers pass through.
        width = p.getValue("width", 0)
        height = p.getValue("height", 0)
        widthPercent = p.getValue("width_percent", 0)
        heightPercent = p.getValue("height_percent", 0)
        heightMode = p.getValue("height_mode", 0)
        useRealScreenHeight = p.getValue("use_real_screen_height", 0) == 1
        radius = p.getValue("radius", 0)
        radiusTopLeft = p.getValue("radius_top_left", 0)
        radiusTopRight = p.getValue("radius_top_right", 0)
        radiusBottomRight = p.getValue("radius_bottom_right", 0)
        radiusBottomLeft = p.getValue("radius_bottom_left", 0)
        marginBottom = p.getValue("margin_bottom", 0)
        marginRight = p.getValue("margin_right", 0)
        xOffset = p.getValue("x_offset", 0)
        yOffset = p.getValue("y_offset", 0)
        // Read with a 0f default, so a missing key gives 0f rather than keeping a JSON value.
        maskAlpha = p.getValue("mask_alpha", 0f)
        // A null query value becomes an empty string before normalizing, so maskBgColor is never
        // null.
        maskBgColor = p.normalizeColor(p.getValue<String?>("mask_bg_color", "") ?: "")
        // Inverted flag: mask_click_disable=1 gives false, while 0, 2 or a missing key give true.
        maskClickEnable = p.getValue("mask_click_disable", 0) != 1
        showDim = p.getValue("show_dim", 0) == 1
        // Copied after showDim is set, so both hold the same value once binding finishes.
        showDimTint = showDim
        pullDownHeight = p.getValue("pull_down_height", 0)
        upFullScreen = p.getValue("up_full_screen", 0) == 1
        sheetStyle = p.getValue("sheet_style", 0)
        // As with the other flags, only 1 enables the open animation.
        isOpenAnimate = p.getValue("open_animate", 0) == 1
        // A null string from the query falls back to empty, keeping animationType non-null.
        animationType = p.getValue<String?>("animation_type", "") ?: ""
        useDefaultDialog = p.getValue("use_default_dialog", 0) == 1
    }
}
