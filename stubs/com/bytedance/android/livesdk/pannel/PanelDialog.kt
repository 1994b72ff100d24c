// Stand-in for the live SDK's panel library: the panel dialog, a SheetDialog (Material's bottom sheet)
// whose sheet a subclass may lay out in setupContentView once the content is set.
package com.bytedance.android.livesdk.pannel

import android.content.Context
import android.view.View
import com.google.android.material.R

open class PanelDialog(
    context: Context,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean,
    private val fullScreen: Boolean
) : SheetDialog(context, R.style.Theme_Design_Light_BottomSheetDialog) {

    init {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        setupContentView(findViewById(R.id.design_bottom_sheet))
    }

    /** Called with the sheet that holds the content. */
    open fun setupContentView(contentView: View?) {}

    /** A panel that does not fill the screen is as wide as its content. */
    open fun shouldWrapContent(): Boolean = !fullScreen
}
