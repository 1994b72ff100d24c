package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The ad banner under a payment result; ads are not served here, so it stays empty. */
class CJPayIntegratedAdBannerCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
