/*
 * Registers a LynxComponentBehavior for the tag x-badge, whose ComponentBase hands out a Badge,
 * asks the renderer to create the UI for that tag, and then calls UI methods on it by name through
 * LynxComponentUI's method invoker. The Badge wrapper creates a TextView and exposes setCount,
 * marked with LynxUIMethodWrapper, which writes the count into the view and answers through the
 * Invoker. Each answer that reaches the page's Callback is recorded as a list of its arguments, so
 * the known and the unknown method call can be checked in order.
 */
package com.bytedance.ies.lynx.lynx_adapter

import android.content.Context
import android.widget.TextView
import com.bytedance.ies.lynx.lynx_adapter.annotation.LynxUIMethodWrapper
import com.bytedance.ies.lynx.lynx_adapter.wrapper.ComponentBase
import com.bytedance.ies.lynx.lynx_adapter.wrapper.Invoker
import com.bytedance.ies.lynx.lynx_adapter.wrapper.UIWrapper
import com.bytedance.ies.lynx.lynx_adapter.wrapper.LynxContext
import com.bytedance.ies.lynx.lynx_adapter.wrapper.ReadableMapWrapper
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxEnv
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.zenlafen.tasm.behavior.LynxContext as RendererContext

/**
 * A component written against the adapter, put on the Lynx renderer under its tag: the page's UI method call
 * reaches the wrapper's marked function with the call's params, and its answer reaches the page.
 */
@RunWith(RobolectricTestRunner::class)
class LynxComponentBehaviorTest {
    class Badge : UIWrapper<TextView> {
        /**
         * Set in createView, so setCount can only run after the renderer has created the view.
         */
        lateinit var view: TextView

        override fun createView(context: Context) = TextView(context).also { view = it }

        @LynxUIMethodWrapper
        fun setCount(params: ReadableMapWrapper, callback: Invoker) {
            // A missing count falls back to 0; the page passes 3, so the text becomes "3".
            view.text = params.getInt("count", 0).toString()
            // The answer carries 0 and then the shown text, which the page receives as [0, "3"].
            callback.invoke(0, view.text.toString())
        }
    }

    @Test
    fun pagesUIMethodCallRunsTheWrappersMethod() {
        LynxEnv.inst().addBehaviors(listOf(LynxComponentBehavior("x-badge", object : ComponentBase() {
            override fun createComponent(lynxContext: LynxContext) = Badge()
        })))
        val ui = LynxEnv.inst().getBehavior("x-badge").createUI(RendererContext(RuntimeEnvironment.getApplication())) as LynxComponentUI
        val answers = mutableListOf<List<Any?>>()
        val page = Callback { args -> answers.add(args.toList()) }

        `LynxComponentUI$$MethodInvoker`().invoke(ui, "setCount", JavaOnlyMap().apply { putInt("count", 3) }, page)
        // Badge has no method named shake, so the page receives the single value 3 instead of a
        // call being made.
        `LynxComponentUI$$MethodInvoker`().invoke(ui, "shake", JavaOnlyMap(), page)

        assertEquals("3", (ui.view as TextView).text.toString())
        assertEquals(listOf(listOf<Any?>(0, "3"), listOf<Any?>(3)), answers)
    }
}
