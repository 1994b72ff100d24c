package com.bytedance.ies.xelement

import android.content.Context
import android.widget.VideoView
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The x-video element: plays a video in a VideoView.
 */
class LynxVideoManagerLite(context: Context) : LynxUI<VideoView>(context) {
  override fun createView(context: Context): VideoView = VideoView(context)
}
