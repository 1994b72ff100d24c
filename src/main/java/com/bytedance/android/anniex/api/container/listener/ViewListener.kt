package com.bytedance.android.anniex.api.container.listener

import android.view.View

/**
 * Told when an embedded container has made its page's view.
 */
interface ViewListener {
    fun onViewLoaded(view: View)
}
