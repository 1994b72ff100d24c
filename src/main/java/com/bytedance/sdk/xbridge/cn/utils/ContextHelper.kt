/*
 * Walks the ContextWrapper chain from a context down to an Activity, answering null when the chain
 * ends without one. toActivity and ActivityUtils.getActivity just call findActivity.
 */
package com.bytedance.sdk.xbridge.cn.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the Activity behind a context, unwrapping ContextWrappers.
 */
object ContextHelper {
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            // A context that is neither an Activity nor a wrapper, or a wrapper with a null base,
            // ends the search with null.
            current = (current as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }

    /**
     * Same result as findActivity, under another name.
     */
    @JvmStatic
    fun toActivity(context: Context?): Activity? = findActivity(context)

    object ActivityUtils {
        @JvmStatic
        fun getActivity(context: Context?): Activity? = findActivity(context)
    }
}
