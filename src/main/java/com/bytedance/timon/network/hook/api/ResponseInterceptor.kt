/*
 * A registrar that can also handle a response from raw, possibly null call arguments and a
 * callback.
 */
package com.bytedance.timon.network.hook.api

interface ResponseInterceptor : InterceptorRegistrar {

    fun handleResponse(originalArgs: Array<Any?>?, injectNetworkCallback: HookCallback): Any?
}
