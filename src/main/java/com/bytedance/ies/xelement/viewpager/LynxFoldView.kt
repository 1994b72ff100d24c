package com.bytedance.ies.xelement.viewpager

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The x-foldview element: a header that folds away as its content scrolls.
 */
class LynxFoldView(context: Context) : UIView(context)
