package com.bytedance.ies.bullet.service.sdk.param

/**
 * How a popup container is placed.
 */
enum class PopupType(val value: String, val aliasValue: String) {
    BOTTOM("bottom", "1"),
    CENTER("center", "2"),
    DRAGGABLE("dragger", "3")
}

/**
 * When a popup opens relative to its page's load.
 */
enum class PopupTriggerType(val value: String) {
    FINISH("finish")
}

/**
 * How a page animates out when it closes.
 */
enum class OutAnimation(val value: String, val aliasValue: String) {
    RIGHT("right", "0"),
    BOTTOM("bottom", "1")
}

/**
 * The extra button of the title bar.
 */
enum class NavBtnType(val value: String, val aliasValue: String) {
    NONE("none", "0"),
    SHARE("share", "1"),
    REPORT("report", "2")
}

/**
 * The status bar's text colour.
 */
enum class StatusFontMode(val value: String, val aliasValue: String) {
    DARK("dark", "0"),
    LIGHT("light", "1")
}

/**
 * How the window gives way to the soft keyboard.
 */
enum class SoftInputMode(val value: String) {
    ADJUST_RESIZE("adjustResize"),
    ADJUST_PAN("adjustPan"),
    ADJUST_NOTHING("adjustNothing")
}
