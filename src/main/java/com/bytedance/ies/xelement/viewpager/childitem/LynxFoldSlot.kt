package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The content slot of an x-foldview-ng.
 */
class LynxFoldSlot(context: Context) : UIView(context)
