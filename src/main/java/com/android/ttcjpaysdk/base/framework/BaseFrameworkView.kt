package com.android.ttcjpaysdk.base.framework

import android.app.Activity
import android.content.Context
import android.view.View

/** A part of a cashier screen built around its root view. */
abstract class BaseFrameworkView(val contentView: View) {
    val context: Context
        get() = contentView.context

    val activity: Activity?
        get() = contentView.context as? Activity
}
