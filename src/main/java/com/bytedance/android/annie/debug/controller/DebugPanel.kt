/*
 * Views a debug panel exposes; any may be null, and DebugPanelController binds only the non-null
 * ones.
 */
package com.bytedance.android.annie.debug.controller

import android.view.View
import com.bytedance.android.annie.card.AnnieCardView

interface DebugPanel {
  val pageInfoButton: View?
  val reloadButton: View?
  val xDebuggerButton: View?
  val containerSettingButton: View?
  val hybridComponent: AnnieCardView?
  val liveDebugButton: View?
}
