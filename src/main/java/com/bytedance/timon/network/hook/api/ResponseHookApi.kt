/*
 * A hooked response that exposes its status code and reason phrase and lets its body be replaced.
 */
package com.bytedance.timon.network.hook.api

abstract class ResponseHookApi(initialStage: AbsNetworkHookApi.Stage) : AbsNetworkHookApi(initialStage) {

    abstract fun setResponseBody(newBody: String?)

    abstract fun getStatusCode(): Int

    abstract fun getReasonPhrase(): String
}
