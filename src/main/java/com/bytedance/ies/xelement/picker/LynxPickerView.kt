package com.bytedance.ies.xelement.picker

import android.content.Context
import com.zenlafen.tasm.behavior.ui.view.UIView

/**
 * The x-picker element: the area that opens a picker.
 */
class LynxPickerView(context: Context) : UIView(context)
