package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * One page of an x-viewpager.
 */
class LynxViewpagerItem(context: Context) : UIView(context)
