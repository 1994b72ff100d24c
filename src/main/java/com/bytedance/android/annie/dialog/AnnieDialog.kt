/*
 * Adjusts the content view of a PanelDialog and its cancel behaviour. When shouldWrapContent()
 * holds, the content view is made to wrap its width with no margins. A dialog made non-cancelable
 * can still get a pull-down gesture, depending on a config setting.
 */
package com.bytedance.android.annie.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.livesdk.pannel.PanelDialog
import com.bytedance.android.livesdk.pannel.view.RadiusLayout

class AnnieDialog(context: Context, cancelable: Boolean, canceledOnTouchOutside: Boolean, fullScreen: Boolean) : PanelDialog(context, cancelable, canceledOnTouchOutside, fullScreen) {

    override fun setupContentView(contentView: View?) {
        // Nothing is changed for a null view or when wrapping is off.
        if (contentView != null && shouldWrapContent()) {
            val p = contentView.layoutParams
            // Only CoordinatorLayout params carry these margins; other param types keep theirs.
            if (p is CoordinatorLayout.LayoutParams) {
                p.apply {
                    leftMargin = 0
                    rightMargin = 0
                    topMargin = 0
                    bottomMargin = 0
                }
            }

            if (contentView is RadiusLayout) {
                (contentView as RadiusLayout).setMaxHeight(0)
            }
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT
            contentView.layoutParams = p
        }
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        // A cancelable dialog keeps whatever gesture state super set.
        if (cancelable) return
        // Any exception from reading the setting or enabling the gesture is swallowed, so
        // setCancelable itself never fails here.
        try {
            if (AnnieConfigSettingKeys.ENABLE_DIALOG_PULL_DOWN_GESTURE_BY_FE_HANDLE_CLOSE.value) {
                setPullDownGestureEnabled(true)
            }
        } catch (e: Exception) {}
    }


}
