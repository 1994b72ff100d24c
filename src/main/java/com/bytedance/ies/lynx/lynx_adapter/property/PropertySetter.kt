/*
 * Contract for applying a named property value; the nested open default implementation ignores
 * every call.
 */
package com.bytedance.ies.lynx.lynx_adapter.property

interface PropertySetter {
    fun setProperty(name: String, value: Any?)

    open class DefaultPropertySetter: PropertySetter {
        override fun setProperty(name: String, value: Any?) {

        }
    }
}
