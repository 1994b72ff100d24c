package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The draggable content slot of an x-foldview-ng.
 */
class LynxFoldSlotDrag(context: Context) : UIView(context)
