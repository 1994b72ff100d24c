package com.bytedance.ies.lynx.lynx_adapter.wrapper

import android.view.View

/**
 * T must be a View subtype and is passed on as UIWrapper's type argument.
 */
abstract class ViewWrapper<T> : UIWrapper<T> where T : View {
    val context: LynxContext? = null
}
