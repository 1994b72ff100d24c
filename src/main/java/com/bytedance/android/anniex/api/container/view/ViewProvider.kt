package com.bytedance.android.anniex.api.container.view

import android.view.View

/**
 * A container that hands out its page as a view to embed.
 */
interface ViewProvider {
    fun createView(): View?
}
