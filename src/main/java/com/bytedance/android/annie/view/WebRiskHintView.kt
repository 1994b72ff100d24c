/*
 * Declares a FrameLayout subclass with the constructor used for XML inflation, adding no behavior.
 */
package com.bytedance.android.annie.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class WebRiskHintView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs)
