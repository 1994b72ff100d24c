package com.bytedance.ies.lynx.lynx_adapter.wrapper

import android.content.Context
import android.view.View
import com.bytedance.ies.lynx.lynx_adapter.annotation.LynxPropWrapper
import com.bytedance.ies.lynx.lynx_adapter.annotation.LynxUIMethodWrapper
import com.bytedance.ies.lynx.lynx_adapter.property.PropertySetter

/**
 * A component's UI as the adapter hands it to the renderer: it makes the component's view, takes
 * the page's props through its functions marked [LynxPropWrapper] and runs the page's UI method
 * calls through its functions marked [LynxUIMethodWrapper], found by name, each taking the call's
 * params and the [Invoker] that answers the page.
 */
interface UIWrapper<T : View> : PropertySetter {
    fun createView(context: Context): T

    /**
     * A prop no marked function takes is ignored.
     */
    override fun setProperty(name: String, value: Any?) {
        javaClass.methods.firstOrNull { it.getAnnotation(LynxPropWrapper::class.java)?.name == name }
            ?.invoke(this, value)
    }

    /**
     * False when the UI has no method of that name.
     */
    fun invokeMethod(name: String, params: ReadableMapWrapper, callback: Invoker): Boolean {
        val method = javaClass.methods.firstOrNull { it.name == name && it.isAnnotationPresent(LynxUIMethodWrapper::class.java) }
            ?: return false
        method.invoke(this, params, callback)
        return true
    }
}
