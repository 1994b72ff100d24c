package com.bytedance.ies.xelement.viewpager.foldview

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The x-foldview-ng element: a header that folds away as its content scrolls.
 */
class LynxFoldViewNG(context: Context) : UIView(context)
