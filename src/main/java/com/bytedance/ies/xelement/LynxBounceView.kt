package com.bytedance.ies.xelement

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The x-bounce-view element: the area shown when a scroll view is pulled past its end.
 */
class LynxBounceView(context: Context) : UIView(context)
