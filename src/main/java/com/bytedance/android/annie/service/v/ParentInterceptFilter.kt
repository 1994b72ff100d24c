package com.bytedance.android.annie.service.v

import android.view.ViewParent
import com.bytedance.android.annie.service.AnnieService

/**
 * Tells a card's web view which of its ancestors scroll, so it can keep them from taking its
 * touch gestures; the standard scrolling views are recognised without it.
 */
interface ParentInterceptFilter : AnnieService {
    fun shouldIntercept(parent: ViewParent): Boolean
}
