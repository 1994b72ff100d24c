package com.android.ttcjpaysdk.base.ui.widget

import android.text.style.ForegroundColorSpan

/** The cashier's highlight in a text: the marked part in its colour. */
class CJPayTextSpan(color: Int) : ForegroundColorSpan(color)
