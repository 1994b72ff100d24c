// Stand-in for the legacy JS bridge SDK's asynchronous method base: a method made for one call takes the
// page's params, answers later through finishWithResult/finishWithRawResult/finishWithSuccess/finishWithFailure (once;
// later answers are dropped), and is told through onTerminate when its page goes away first.
package com.bytedance.ies.web.jsbridge2

import org.json.JSONObject

abstract class BaseStatefulMethod<P, R> {
    /** Which pages may call the method. */
    open val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE

    /** Where the answer of the running call goes; null once answered or terminated. */
    var proxy: MethodCallback<*>? = null

    abstract fun invoke(params: P, context: CallContext)

    open fun onTerminate() {}

    /** Runs the method for a call whose params are already of the method's param type. */
    @Suppress("UNCHECKED_CAST")
    fun invokeProxy(params: Any?, context: CallContext) {
        invoke(params as P, context)
    }

    /** The page went away before the answer: no answer is sent any more. */
    fun terminateActualProxy() {
        proxy = null
        onTerminate()
    }

    fun finishWithResult(result: R?) {
        takeListener()?.onResult(result)
    }

    fun finishWithRawResult(result: JSONObject?) {
        takeListener()?.onRawResult(result)
    }

    /** Answers the call with success and no data. */
    fun finishWithSuccess() {
        takeListener()?.onRawResult(JSONObject().put("code", 1))
    }

    @JvmOverloads
    fun finishWithFailure(throwable: Throwable? = null) {
        takeListener()?.onError(throwable ?: IllegalStateException("bridge call failed"))
    }

    private fun takeListener(): MethodCallback.ResultListener? {
        val callback = proxy ?: return null
        proxy = null
        return callback.resultListener
    }

    /** Gives the method to run a call. */
    interface StatefulMethodProvider {
        fun provideMethod(): BaseStatefulMethod<*, *>
    }
}
