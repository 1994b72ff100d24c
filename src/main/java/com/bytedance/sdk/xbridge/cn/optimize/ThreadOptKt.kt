package com.bytedance.sdk.xbridge.cn.optimize

import com.bytedance.sdk.xbridge.cn.protocol.a.BridgeCallContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod.XBridgeThreadType
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

private val executor: kotlin.Lazy<com.bytedance.common.utility.concurrent.CommonThreadPoolExecutor> = lazy { createSerialExecutor() }

// Only the first config is consulted; if its schema whitelist does not match the call, no thread type is chosen.
internal fun List<ThreadOptConfig>?.resolveThreadType (call: BridgeCallContext<*>): XBridgeThreadType? {
    this?.forEach {
        // At least one listed schema must be the wildcard or occur in the bridge name, or the call
        // gets null. A null or empty whitelist accepts every call.
        val schemas = it.threadOptSchemas
        if (!schemas.isNullOrEmpty() && schemas.none { schema ->
                schema == "bdx_thread_opt_all_schema" || call.bridgeName.contains(schema)
            }) {
            return null
        }

        // The order sets priority: a method listed in several sets takes the first match, so sync
        // beats async.
        return when {
            it.syncMethods?.contains(call.methodName) == true -> {
                XBridgeThreadType.SYNC_THREAD
            }
            it.asyncMethods?.contains(call.methodName) == true -> {
                XBridgeThreadType.ASYNC_THREAD
            }
            it.mainThreadMethods?.contains(call.methodName) == true -> {
                XBridgeThreadType.MAIN_THREAD
            }
            it.mainThreadOptMethods?.contains(call.methodName) == true -> {
                XBridgeThreadType.MAIN_THREAD_OPT
            }
            else -> null
        }
    }

    return null
}

/**
 * One thread and an unbounded queue mean tasks run one at a time in submission order and are not
 * rejected for capacity.
 */
internal fun createSerialExecutor(): com.bytedance.common.utility.concurrent.CommonThreadPoolExecutor {
    return com.bytedance.common.utility.concurrent.CommonThreadPoolExecutor(
            1,
            1,
            30,
            TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>(),
            ContextHolder("bdx_bridge_serial_executors")
    )
}

internal fun getExecutor(): ThreadPoolExecutor {
    return executor.value
}
