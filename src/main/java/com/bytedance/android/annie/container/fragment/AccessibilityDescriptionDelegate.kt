/*
 * Sets the accessibility node info for a view. The default setup runs first. Then the content
 * description is replaced with one of two string resources, chosen by RomUtils.isMiui, and the
 * class name becomes the wrapped view's class name.
 */
package com.bytedance.android.annie.container.fragment

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.bytedance.android.annie.AnnieResources
import com.bytedance.android.annie.util.RomUtils
import com.bytedance.android.annie.util.ScreenUtils

internal class AccessibilityDescriptionDelegate(private val view: View) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat?
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (info == null) {
            return
        }
        // The text is read from the constructor's view, not from host, so the wrapped view's
        // resources decide it even when host differs.
        val description = if (RomUtils.isMiui) {
            view.resources.getString(AnnieResources.StringIds.descriptionWhenTrue)
        } else {
            view.resources.getString(AnnieResources.StringIds.descriptionWhenFalse)
        }
        info.contentDescription = description
        info.className = view.javaClass.name
    }
}
