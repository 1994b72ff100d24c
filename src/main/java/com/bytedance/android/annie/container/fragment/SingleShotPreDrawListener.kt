/*
 * One-shot pre-draw listener: it removes itself first, asks the fragment to attach the card after
 * layout, and returns true so the draw proceeds.
 */
package com.bytedance.android.annie.container.fragment

import android.view.View
import android.view.ViewTreeObserver

internal class SingleShotPreDrawListener(
    private val view: View,
    private val containerFragment: ContainerFragment
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        containerFragment.attachCardAfterLayout()
        return true
    }
}
