/*
 * Runtime-retained marker tying a function to the named property.
 */
package com.bytedance.ies.lynx.lynx_adapter.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class LynxPropWrapper(val name: String)
