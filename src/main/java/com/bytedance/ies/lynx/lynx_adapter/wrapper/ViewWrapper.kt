package com.bytedance.ies.lynx.lynx_adapter.wrapper

import android.view.View

/**
 * T must be a View subtype and is passed on as Logger2's type argument.
 */
abstract class ViewWrapper<T> : Logger2<T> where T : View {
    val context: LynxContext? = null
}
