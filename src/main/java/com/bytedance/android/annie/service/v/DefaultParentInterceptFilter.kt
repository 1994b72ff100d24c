package com.bytedance.android.annie.service.v

import android.view.ViewParent

/**
 * The default group's ParentInterceptFilter: the host names no scrolling ancestors of its own.
 */
class DefaultParentInterceptFilter : ParentInterceptFilter {
    override fun shouldIntercept(parent: ViewParent): Boolean = false
}
