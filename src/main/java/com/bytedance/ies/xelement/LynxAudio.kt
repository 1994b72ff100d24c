package com.bytedance.ies.xelement

import android.content.Context
import android.view.View
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-audio element: plays audio and shows nothing, so its view is an empty one.
 */
class LynxAudio(context: Context) : LynxUI<View>(context) {
  override fun createView(context: Context): View = View(context)
}
