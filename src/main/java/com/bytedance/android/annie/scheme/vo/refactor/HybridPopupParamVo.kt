package com.bytedance.android.annie.scheme.vo.refactor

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
    @SerializedName("show_dim")
    var showDimTint: Boolean = false
}
