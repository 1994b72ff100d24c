/*
 * Runs one container's bridge calls. handleCall offers each call to the interceptor first, then
 * looks the method up, checks auth, converts the params with the factory's converter, and runs the
 * method on the chosen thread. Answers and errors both go back through the caller's
 * BridgeCallback. registerBridgeHost must run before the first call that reaches dispatch, because
 * the call context is built from that host.
 */
package com.bytedance.sdk.xbridge.cn.protocol

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.xbridge.cn.BridgeLogger
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthResult
import com.bytedance.sdk.xbridge.cn.host.MethodLookup
import com.bytedance.sdk.xbridge.cn.protocol.auth.AuthChecker
import com.bytedance.sdk.xbridge.cn.protocol.call.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.BaseBridgeHost
import com.bytedance.sdk.xbridge.cn.registry.core.BridgeHost
import com.bytedance.sdk.xbridge.cn.registry.core.IBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.exception.IllegalInputParamException
import java.util.concurrent.Executors

/**
 * Runs the calls of one container: the interceptor first, then the method from the container's
 * registry (or the shared ExtendedMethodRegistry), the auth check, the params through the
 * platform's converter, and the answer back through the callback.
 *
 * Error codes: -2 no such method, -3 bad params, -1 refused by auth or failed, 0 the method threw.
 */
abstract class BaseBridgeContainer<IN, OUT>(
    protected val context: Context,
    private val containerId: String
) : IBridgeContext, MethodLookup {

    /**
     * Holds registered methods and those a finder produced; it is searched before the shared
     * registry.
     */
    val methodRegistry = StatefulMethodRegistry()
    /**
     * findMethod iterates over a snapshot, so adding a finder while a lookup runs does not throw.
     */
    private val methodFinders = java.util.concurrent.CopyOnWriteArrayList<MethodFinder>()
    /**
     * While null, calls skip the auth check.
     */
    private var authChecker: AuthChecker? = null
    private var bridgeHost: BridgeHost? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Supplies the converter and the error objects; called once at the start of each handleCall.
     */
    abstract fun getBridgeContext(): BridgeResultFactory

    open val interceptor: ProtocolAdapter<IN, OUT>?
        get() = null

    /**
     * Null lets the method decide: SYNC_THREAD when canRunInBackground is true, otherwise
     * MAIN_THREAD.
     */
    open fun chooseThreadType(call: BridgeCallContext<IN>): IDLXBridgeMethod.XBridgeThreadType? = null

    fun setAuth(checker: AuthChecker?) {
        authChecker = checker
    }

    /**
     * The host's methods find this container (MethodLookup) and its Context among its services.
     */
    fun registerBridgeHost(host: BridgeHost) {
        bridgeHost = host
        // Only a BaseBridgeHost gets the services; any other host is still stored and backs each
        // call context.
        if (host is BaseBridgeHost) {
            host.registerService(MethodLookup::class.java, this)
            host.registerService(Context::class.java, context)
        }
    }

    override fun lookupMethod(namespace: String, name: String): IDLXBridgeMethod? = findMethod(namespace, name)

    override fun getBridgeHost(): BridgeHost? = bridgeHost

    fun registerMethod(method: IDLXBridgeMethod, namespace: String = com.bytedance.sdk.xbridge.cn.registry.core.MethodRegistry.DEFAULT_NAMESPACE) {
        methodRegistry.registerMethod(method, namespace)
    }

    /**
     * A finder (e.g. Bullet's ReflectiveMethodFinder) makes the methods nobody registered; each
     * one found is kept in this container's registry.
     */
    fun addMethodFinder(finder: MethodFinder) {
        methodFinders.add(finder)
    }

    open fun release() {
        methodRegistry.releaseAll()
        // Finders are released but stay in the list.
        methodFinders.forEach { it.release() }
    }

    /**
     * The first hit wins: this registry, then ExtendedMethodRegistry, then the finders in the
     * order added. Finders get only the name, and a found method is registered under the call's
     * namespace, so the next call with that namespace finds it here.
     */
    fun findMethod(namespace: String, name: String): IDLXBridgeMethod? =
        methodRegistry.findMethod(namespace, name) ?: ExtendedMethodRegistry.findMethod(namespace, name)
            ?: methodFinders.firstNotNullOfOrNull { it.findMethod(name) }?.also { methodRegistry.registerMethod(it, namespace) }

    @Suppress("UNCHECKED_CAST")
    fun handleCall(call: BridgeCallContext<IN>, callback: BridgeCallback<OUT>) {
        val factory = getBridgeContext()
        // Only the raw interface is checked at runtime, so a converter that is not a
        // PlatformParamConverter throws ClassCastException here.
        val converter = factory.protocol as PlatformParamConverter<OUT>
        // Records the code and message on the call before sending the factory's error object.
        val fail: (Int, String) -> Unit = { code, msg ->
            call.statusCode = code
            call.callbackMessage = msg
            callback.onBridgeResult(factory.createErrorObject(code, msg) as OUT)
        }
        // When the interceptor returns true, it owns the answer and nothing below runs.
        if (interceptor?.intercept(call, this, IBridgeInterceptorCallback { callback.onBridgeResult(it) }) == true) {
            return
        }
        val method = findMethod(call.namespace, call.methodName)
        if (method == null) {
            fail(CODE_NOT_FOUND, "The method does not exist")
            return
        }
        // No checker or a null result counts as passed.
        val authResult: AuthResult? = authChecker?.checkAuth(call, method)
        if (authResult != null && !authResult.passed) {
            // The earlier authError is kept when the result carries no code.
            call.authError = authResult.errorCode ?: call.authError
            fail(CODE_FAIL, "The URL is not authorized to call this method")
            return
        }
        // A null from parseParamsWithNamespace falls back to a plain map of the input. Only
        // IllegalInputParamException becomes -3; other exceptions reach the caller of handleCall.
        val params = try {
            (converter as PlatformParamConverter<IN>).parseParamsWithNamespace(call.input, method.javaClass, call.namespace)
                ?: (converter as PlatformParamConverter<IN>).jsonToMap(call.input)
        } catch (e: IllegalInputParamException) {
            fail(CODE_INVALID_PARAM, e.message ?: "invalid params")
            return
        }
        val host = bridgeHost
        // requireNotNull throws IllegalArgumentException before dispatch if no host was
        // registered. Every BridgeHost member is forwarded to that host.
        val callContext = object : com.bytedance.sdk.xbridge.cn.registry.core.BridgeCallContext, BridgeHost by requireNotNull(host) {
            override val name: String = call.methodName
            override val params: BridgeCallContext<*> = call
        }
        val run = Runnable {
            call.dispatchTime = System.currentTimeMillis()
            try {
                method.realHandle(params, IDLXBridgeMethod.Callback { data ->
                    call.finishTime = System.currentTimeMillis()
                    call.finished = true
                    // A missing or non-numeric code entry records -1.
                    call.statusCode = (data["code"] as? Number)?.toInt() ?: CODE_FAIL
                    callback.onBridgeResult(converter.mapToJson(data, method.javaClass))
                }, callContext)
            } catch (e: IllegalInputParamException) {
                // Only exceptions thrown while realHandle runs are caught. Validation failures map
                // to -3 and anything else to 0.
                fail(CODE_INVALID_PARAM, e.message ?: "invalid params")
            } catch (e: Exception) {
                BridgeLogger.log("call ${call.methodName} failed: $e")
                fail(CODE_EXCEPTION, e.toString())
            }
        }
        // Example: with chooseThreadType null and canRunInBackground true, the result is
        // SYNC_THREAD, which runs at once on the calling thread. MAIN_THREAD runs inline on the
        // main looper and is posted from any other thread.
        when (chooseThreadType(call) ?: if (method.canRunInBackground()) IDLXBridgeMethod.XBridgeThreadType.SYNC_THREAD else IDLXBridgeMethod.XBridgeThreadType.MAIN_THREAD) {
            IDLXBridgeMethod.XBridgeThreadType.ASYNC_THREAD -> backgroundExecutor.execute(run)
            IDLXBridgeMethod.XBridgeThreadType.SYNC_THREAD -> run.run()
            else -> if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
        }
    }

    companion object {
        const val CODE_EXCEPTION = 0
        const val CODE_FAIL = -1
        const val CODE_NOT_FOUND = -2
        const val CODE_INVALID_PARAM = -3

        /**
         * One thread is shared by all containers, so ASYNC_THREAD calls run one at a time in
         * submission order.
         */
        private val backgroundExecutor = Executors.newSingleThreadExecutor()

    }
}
