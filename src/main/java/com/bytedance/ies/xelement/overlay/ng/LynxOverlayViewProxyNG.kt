package com.bytedance.ies.xelement.overlay.ng

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The x-overlay-ng element: a container for content laid over the page.
 */
class LynxOverlayViewProxyNG(context: Context) : UIView(context)
