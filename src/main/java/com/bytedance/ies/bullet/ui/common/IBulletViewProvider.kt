package com.bytedance.ies.bullet.ui.common

import android.content.Context
import android.view.View

/**
 * The host's views for a container's states (loading, error); [Factory] is what a view provider hands out for a
 * view type (the app's loading view), and makes the view a container shows while its page loads.
 */
interface IBulletViewProvider {
    interface Factory {
        fun createLoadingView(context: Context): View
    }

    interface Provider
}
