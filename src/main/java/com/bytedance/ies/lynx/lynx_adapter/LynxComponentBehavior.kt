package com.bytedance.ies.lynx.lynx_adapter

import android.content.Context
import android.view.View
import com.bytedance.ies.lynx.lynx_adapter.wrapper.ComponentBase
import com.bytedance.ies.lynx.lynx_adapter.wrapper.Invoker
import com.bytedance.ies.lynx.lynx_adapter.wrapper.UIWrapper
import com.bytedance.ies.lynx.lynx_adapter.wrapper.MapWrapper
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker
import com.bytedance.ies.lynx.lynx_adapter.wrapper.LynxContext as AdapterContext

/**
 * Puts an adapter component on the Lynx renderer under [tag]: each element's UI holds the wrapper
 * that the component makes for it, which makes the element's view.
 */
class LynxComponentBehavior(tag: String, private val component: ComponentBase) : Behavior(tag) {
    override fun createUI(context: LynxContext): LynxUI<*> = LynxComponentUI(context, component.createComponent(AdapterContext(context)))
}

class LynxComponentUI(context: Context, val wrapper: UIWrapper<out View>) : LynxUI<View>(null) {
    init {
        mContext = context
        mView = wrapper.createView(context)
    }

    override fun createView(context: Context): View = wrapper.createView(context)
}

/**
 * The page's UI method calls on a component's element go to its wrapper; an unknown method is
 * answered with code 3, as the renderer answers one.
 */
class `LynxComponentUI$$MethodInvoker` : LynxUIMethodInvoker<LynxComponentUI> {
    override fun invoke(ui: LynxComponentUI, method: String, params: ReadableMap, callback: Callback) {
        val invoker = object : Invoker {
            override fun invoke(vararg args: Any?) = callback.invoke(*args)
        }
        if (!ui.wrapper.invokeMethod(method, MapWrapper(params.toHashMap()), invoker)) {
            callback.invoke(3)
        }
    }
}
