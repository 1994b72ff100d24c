/*
 * Adds an interceptor from an untyped origin object and a callback, returning an untyped result.
 */
package com.bytedance.timon.network.hook.api

interface InterceptorRegistrar {

    fun addInterceptor(originMap: Any?, injectNetworkCallback: HookCallback): Any?
}
