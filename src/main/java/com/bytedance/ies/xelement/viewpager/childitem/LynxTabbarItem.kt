package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * One tab of an x-tabbar.
 */
class LynxTabbarItem(context: Context) : UIView(context)
