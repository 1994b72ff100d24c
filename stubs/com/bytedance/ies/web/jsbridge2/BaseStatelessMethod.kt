// Stand-in for the legacy JS bridge SDK's synchronous method base: the method answers a call at once
// from its params (its return value is the answer; a thrown exception fails the call).
package com.bytedance.ies.web.jsbridge2

abstract class BaseStatelessMethod<P, R> {
    /** Which pages may call the method. */
    open val permissionGroup: PermissionGroup = PermissionGroup.PRIVATE

    /** Told when the running call is terminated. */
    var proxy: TerminationListener? = null

    /** Answers the call; a method gives its answer by overriding this or [handle]. */
    @Throws(Exception::class)
    open fun invoke(params: P, context: CallContext): R = handle(params, context)

    @Throws(Exception::class)
    open fun handle(params: P, context: CallContext): R = throw UnsupportedOperationException("${javaClass.name} answers no call")

    /** Runs the method for a call whose params are already of the method's param type. */
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    fun invokeProxy(params: Any?, context: CallContext): R = invoke(params as P, context)
}
