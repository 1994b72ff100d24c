package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The folding header of an x-foldview.
 */
class LynxFoldHeader(context: Context) : UIView(context)
