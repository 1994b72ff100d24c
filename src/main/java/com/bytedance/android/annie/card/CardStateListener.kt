package com.bytedance.android.annie.card

/**
 * Told when its page becomes visible or hidden. CardVisibilityManager holds implementations weakly.
 */
interface CardStateListener {
    fun onPageVisibilityChange(visible: Boolean, visibleChangeReason: String) {}
}
