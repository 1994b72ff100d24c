/*
 * Base for components: subclasses must build a UIWrapper from a LynxContext, while the view
 * holder, shadow node and extra info hooks return null unless overridden.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

import android.content.Context
import android.view.View

abstract class ComponentBase {
    open fun createView(context: Context): ViewHolder? { return null }
    abstract fun createComponent(lynxContext: LynxContext): UIWrapper<out View>
    open fun createShadowNode(): ShadowNode2? { return null }
    open fun getExtraInfo(): PlaceholderWrapper? { return null }
    val tag: String? = null
    val enabled: Boolean = false

    /**
     * Prints class name and tag, for example "[com.example.Foo - null]" while tag is null.
     */
    override fun toString(): String { return "[${javaClass.name} - $tag]" }
}
