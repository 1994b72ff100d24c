package com.bytedance.android.annie.card

/**
 * A full-page card container as the page drives it: closing and back, loading, gestures, the
 * title, navigation and status bars, and its release.
 */
interface HybridCardHost {
    fun isPullUpAdapterEnabledOverride(): Boolean

    fun close()

    fun handleBackPressed()

    fun requestClose(canPullDownGesture: Boolean)

    fun hideLoading()

    fun setDragEnabled(enable: Boolean)

    fun setSwipeBackEnabled(enable: Boolean)

    fun setStayOnPage(isStay: Boolean)

    fun isPopupContainer(): Boolean

    fun setTitleColor(titleColor: String)

    fun setNavBarColor(navBarColor: String)

    fun setStatusBarBgColor(statusBarBgColor: String)

    fun setStatusFontMode(statusFontMode: String)

    fun release()
}
