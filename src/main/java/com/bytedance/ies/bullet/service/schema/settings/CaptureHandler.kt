/*
 * Reads a popup's settings from a schema into typed params: load() builds one param per field,
 * each from the same SchemaData under its own query key, and callers then read the fields. The
 * fields are lateinit, so reading any of them before load() throws
 * UninitializedPropertyAccessException. DecodeArea.parse creates the object through its no-arg
 * constructor and calls load() straight away. Some settings have two or three keys, each read into
 * its own field, and this class does not choose between them.
 */
package com.bytedance.ies.bullet.service.schema.settings

import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaLoader
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.DoubleParam
import com.bytedance.ies.bullet.service.sdk.param.IntegerParam
import com.bytedance.ies.bullet.service.sdk.param.PercentParam
import com.bytedance.ies.bullet.service.sdk.param.PopupTriggerTypeParam
import com.bytedance.ies.bullet.service.sdk.param.PopupTypeParam
import com.bytedance.ies.bullet.service.sdk.param.StringParam

/**
 * A popup's schema params. Every default is null, so PopupConfig's own fallbacks apply to a key
 * the schema lacks. Sizes in dp are Double, percents 0..100.
 */
class CaptureHandler : SchemaLoader {
    lateinit var interceptBack: BooleanParam
    lateinit var allowDismiss: BooleanParam
    lateinit var hasHeader: BooleanParam
    /**
     * The _v2 key is kept in its own field beside bottom_aligned below, so both values reach the
     * reader.
     */
    lateinit var bottomAlignedOverride: BooleanParam
    lateinit var bottomAligned: BooleanParam
    lateinit var hideDragHandle: BooleanParam
    lateinit var hasDragHandle: BooleanParam
    lateinit var closeOnTouchOutside: BooleanParam
    lateinit var focusable: BooleanParam
    lateinit var canSwipe: BooleanParam
    lateinit var canSwipeDown: BooleanParam
    lateinit var hasBackground: BooleanParam
    lateinit var hasTitle: BooleanParam
    lateinit var hasCloseButton: BooleanParam
    lateinit var hasMask: BooleanParam
    /**
     * The same pairing holds here: max_count_v2 and max_count land in separate fields.
     */
    lateinit var maxCountValueOverride: IntegerParam
    lateinit var maxCountValue: IntegerParam
    lateinit var bottomOffset: IntegerParam
    lateinit var title: StringParam
    lateinit var subtitle: StringParam
    /**
     * This is read as a Double, so a fractional value in the schema is kept.
     */
    lateinit var animationDuration: DoubleParam
    lateinit var maxHeight: IntegerParam
    lateinit var triggerType: PopupTriggerTypeParam
    /**
     * This field reads the key status_bar_offset.
     */
    lateinit var statusBarEnabled: BooleanParam
    lateinit var width: DoubleParam
    lateinit var widthPercent: PercentParam
    lateinit var useWindowHeight: BooleanParam
    /**
     * This field reads use_real_screen_height, and aspectHeight below reads aspect_ratio.
     */
    lateinit var reversePage: BooleanParam
    lateinit var height: DoubleParam
    lateinit var heightPercent: PercentParam
    lateinit var aspectHeight: DoubleParam
    lateinit var scrollHeight: DoubleParam
    lateinit var scrollHeightUseDp: BooleanParam
    /**
     * Three keys can name the popup type (popup_type, type and popup_style), each kept in its own
     * field.
     */
    lateinit var popupTypePrimary: PopupTypeParam
    lateinit var popupTypeSecondary: PopupTypeParam
    lateinit var popupType: PopupTypeParam
    lateinit var draggable: BooleanParam
    /**
     * This field reads drag_height and maxHeightPercent reads drag_height_percent; the max_height
     * key goes to the Integer maxHeight above.
     */
    lateinit var maxHeightDp: DoubleParam
    lateinit var maxHeightPercent: PercentParam
    lateinit var heightOffsetDp: DoubleParam
    lateinit var heightOffsetPercent: PercentParam
    lateinit var bottomMargin: DoubleParam
    lateinit var topMargin: DoubleParam
    lateinit var maxOffset: DoubleParam
    lateinit var paddingBottom: IntegerParam
    lateinit var gravity: IntegerParam
    lateinit var radius: IntegerParam

    /**
     * Each assignment builds a new param from schemaData, so calling load() again rebinds every
     * field to the new schema, with nothing kept from an earlier one.
     */
    override fun load(schemaData: SchemaData) {
        interceptBack = BooleanParam(schemaData, "intercept_back", null)
        allowDismiss = BooleanParam(schemaData, "allow_dismiss", null)
        // Field names and keys differ in places, so check a field's key here before renaming
        // either: hasHeader reads show_header, closeOnTouchOutside reads close_by_mask and
        // canSwipeDown reads pull_down_close.
        hasHeader = BooleanParam(schemaData, "show_header", null)
        bottomAlignedOverride = BooleanParam(schemaData, "bottom_aligned_v2", null)
        bottomAligned = BooleanParam(schemaData, "bottom_aligned", null)
        hideDragHandle = BooleanParam(schemaData, "hide_drag_handle", null)
        hasDragHandle = BooleanParam(schemaData, "show_drag_handle", null)
        closeOnTouchOutside = BooleanParam(schemaData, "close_by_mask", null)
        focusable = BooleanParam(schemaData, "focusable", null)
        canSwipe = BooleanParam(schemaData, "can_swipe", null)
        canSwipeDown = BooleanParam(schemaData, "pull_down_close", null)
        hasBackground = BooleanParam(schemaData, "show_background", null)
        hasTitle = BooleanParam(schemaData, "show_title", null)
        hasCloseButton = BooleanParam(schemaData, "show_close", null)
        hasMask = BooleanParam(schemaData, "show_mask", null)
        maxCountValueOverride = IntegerParam(schemaData, "max_count_v2", null)
        maxCountValue = IntegerParam(schemaData, "max_count", null)
        bottomOffset = IntegerParam(schemaData, "bottom_offset", null)
        title = StringParam(schemaData, "title", null)
        subtitle = StringParam(schemaData, "subtitle", null)
        animationDuration = DoubleParam(schemaData, "animation_duration", null)
        maxHeight = IntegerParam(schemaData, "max_height", null)
        triggerType = PopupTriggerTypeParam(schemaData, "trigger_type", null)
        statusBarEnabled = BooleanParam(schemaData, "status_bar_offset", null)
        width = DoubleParam(schemaData, "width", null)
        widthPercent = PercentParam(schemaData, "width_percent", null)
        useWindowHeight = BooleanParam(schemaData, "use_window_height", null)
        reversePage = BooleanParam(schemaData, "use_real_screen_height", null)
        height = DoubleParam(schemaData, "height", null)
        heightPercent = PercentParam(schemaData, "height_percent", null)
        aspectHeight = DoubleParam(schemaData, "aspect_ratio", null)
        scrollHeight = DoubleParam(schemaData, "scroll_height", null)
        scrollHeightUseDp = BooleanParam(schemaData, "scroll_height_dp", null)
        popupTypePrimary = PopupTypeParam(schemaData, "popup_type", null)
        popupTypeSecondary = PopupTypeParam(schemaData, "type", null)
        popupType = PopupTypeParam(schemaData, "popup_style", null)
        draggable = BooleanParam(schemaData, "drag_by_gesture", null)
        maxHeightDp = DoubleParam(schemaData, "drag_height", null)
        maxHeightPercent = PercentParam(schemaData, "drag_height_percent", null)
        heightOffsetDp = DoubleParam(schemaData, "up_offset_height", null)
        heightOffsetPercent = PercentParam(schemaData, "up_offset_percent", null)
        bottomMargin = DoubleParam(schemaData, "drag_bottom_margin", null)
        topMargin = DoubleParam(schemaData, "drag_top_margin", null)
        maxOffset = DoubleParam(schemaData, "drag_max_offset", null)
        paddingBottom = IntegerParam(schemaData, "padding_bottom", null)
        // gravity and radius are read as plain Integers, not as enum params like popupType.
        gravity = IntegerParam(schemaData, "gravity", null)
        radius = IntegerParam(schemaData, "radius", null)
    }
}
