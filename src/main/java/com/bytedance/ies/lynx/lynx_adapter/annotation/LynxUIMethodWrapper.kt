/*
 * Runtime-retained marker, without parameters, for functions exposed as UI methods.
 */
package com.bytedance.ies.lynx.lynx_adapter.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class LynxUIMethodWrapper
