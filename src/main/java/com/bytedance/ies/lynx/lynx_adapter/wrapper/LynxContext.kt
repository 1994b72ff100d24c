/*
 * ContextWrapper that also carries a replaceable EventHandler, initially a default one.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

import android.content.Context
import android.content.ContextWrapper

open class LynxContext(context: Context) : ContextWrapper(context) {
    var eventHandler: EventHandler = EventHandler()
}
