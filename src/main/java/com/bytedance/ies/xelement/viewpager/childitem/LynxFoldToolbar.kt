package com.bytedance.ies.xelement.viewpager.childitem

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The toolbar that stays when an x-foldview has folded.
 */
class LynxFoldToolbar(context: Context) : UIView(context)
