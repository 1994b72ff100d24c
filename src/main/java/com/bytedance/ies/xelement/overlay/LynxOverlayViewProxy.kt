package com.bytedance.ies.xelement.overlay

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The x-overlay element: a container for content laid over the page.
 */
class LynxOverlayViewProxy(context: Context) : UIView(context)
