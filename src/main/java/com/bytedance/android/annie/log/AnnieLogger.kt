/*
 * Routes log records to the log service, to logcat when the runtime reports debug, and to
 * registered listeners. log wraps a BaseLogModel in a LogModel and passes it to enqueue. enqueue
 * either sends it out at once or, for delayable logs on the main thread with a positive interval,
 * buffers it in pendingLogs. A single FlushTask, posted on the main handler, drains that buffer
 * after the interval and replays each record on RxJava's single scheduler. pendingLogs and
 * flushTask are changed only on the main thread.
 */
package com.bytedance.android.annie.log

import android.util.Log
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.log.LogService2
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.util.ThreadUtils
import io.reactivex.schedulers.Schedulers

object AnnieLogger {

    /**
     * Read once, at the first log (not when AnnieLogger is loaded: the settings cache logs while it
     * loads); zero or negative disables batching entirely.
     */
    private val intervalTime by lazy {
        AnnieConfigSettingKeys.LIVE_HYBRID_ALOG_INTERVAL_TIME.value
    }

    /**
     * Notified after the service and logcat output for each record: on the calling thread, or on
     * the single scheduler for batched records.
     */
    private val listeners = mutableListOf<LogListener>()

    private val pendingLogs = mutableListOf<LogModel>()

    /**
     * Non-null while a flush is pending, so a burst of logs costs one postDelayed per interval.
     */
    private var flushTask: Runnable? = null

    private fun enqueue(model: LogModel) {
        // Delayable logs posted on the main thread are batched and flushed later
        if (model.allowDelay) {
            if (intervalTime > 0 && ThreadUtils.isMainThread()) {
                pendingLogs.add(model)
                // With an interval of 500, the first delayable log schedules the flush, and logs
                // in the next 500 ms only join pendingLogs.
                if (flushTask == null) {
                    flushTask = FlushTask
                    flushTask?.let {
                        ThreadUtils.getMainHandler()
                            .postDelayed(it, intervalTime.toLong())
                    }
                }
                return
            }
        }
        // Immediate path, also taken for non-delayable logs or calls off the main thread: service,
        // then logcat, then listeners, the same order the flush uses.
        model.aLogParam?.apply {
            routeToService(this)
        }
        model.debugLog?.apply {
            printToLogcat(this)
        }
        for (listener in listeners) {
            listener.onLog(model)
        }
    }

    private object FlushTask : Runnable {

        override fun run() {
            // Copies and clears the buffer on the main thread before the handoff, so logs that
            // arrive later start a new batch instead of changing the list being replayed.
            val list = mutableListOf<LogModel>()
            list.addAll(pendingLogs)
            pendingLogs.clear()
            Schedulers.single().scheduleDirect(object : Runnable {
                override fun run() {
                    for (model in list) {
                        model.aLogParam?.apply {
                            routeToService(this)
                        }
                        model.debugLog?.apply {
                            printToLogcat(this)
                        }
                        for (listener in listeners) {
                            listener.onLog(model)
                        }
                    }
                }
            })
            // Cleared after the handoff so the next buffered log schedules a fresh flush.
            flushTask = null
        }
    }

    private fun routeToService(params: BaseLogModel) {
        // INFO falls back from msg to the throwable's message, then to an empty string. ERROR
        // prefers the throwable and drops records that have neither a throwable nor a message.
        when (params.level) {
            LogLevel.INFO -> {
                Annie.getService(LogService2::class.java).logInfo(
                    params.tag,
                    params.msg ?: params.throwable?.message ?: ""
                )
            }
            LogLevel.DEBUG -> {
                // Resolves to the one-argument log, which sets only debugLog, so this does not
                // loop back into routeToService. With debug output on, the model already carries
                // debugLog, so it is not logged a second time.
                if (!AnnieRuntime.isInitialized || AnnieRuntime.getGlobalConfig().envInfo?.isDebug != true
                ) {
                    log(params)
                }
            }
            LogLevel.ERROR -> {
                if (params.throwable != null) {
                    Annie.getService(LogService2::class.java)
                        .logErrorThrowable(
                            params.tag, params.throwable
                        )
                } else if (params.msg != null) {
                    Annie.getService(LogService2::class.java).logError(
                        params.tag, params.msg!!
                    )
                }
            }
        }
    }

    private fun printToLogcat(params: BaseLogModel) {
        // Nothing reaches logcat unless the runtime is initialized and its env reports debug.
        if (!AnnieRuntime.isInitialized || AnnieRuntime.getGlobalConfig().envInfo?.isDebug != true
        ) {
            return
        }
        when (params.level) {
            LogLevel.INFO -> {
                Log.i(params.tag, params.msg ?: "")
            }
            LogLevel.DEBUG -> {
                if (params.throwable != null) {
                    Log.d(params.tag, params.msg ?: "", params.throwable)
                } else {
                    Log.d(params.tag, params.msg ?: "")
                }
            }
            LogLevel.ERROR -> {
                if (params.throwable != null) {
                    Log.e(params.tag, params.msg ?: "", params.throwable)
                } else {
                    Log.e(params.tag, params.msg ?: "")
                }
            }
        }
    }

    /**
     * In debug mode debugLog is also set, so the record reaches logcat too; otherwise only the
     * service path runs. allowDelay defaults to true, so these calls can be batched unless the
     * caller passes false.
     */
    fun log(params: BaseLogModel, allowDelay: Boolean = true) {
        if (!AnnieRuntime.isInitialized || AnnieRuntime.getGlobalConfig().envInfo?.isDebug != true
        ) {
            enqueue(
                LogModel(
                    aLogParam = params,
                    allowDelay = allowDelay,
                    tag = params.tag
                )
            )
            return
        }

        enqueue(
            LogModel(
                aLogParam = params,
                debugLog = params,
                allowDelay = allowDelay,
                tag = params.tag
            )
        )
    }

    /**
     * Sets no aLogParam and leaves allowDelay false, so the record is sent at once, only to logcat
     * (in debug) and to listeners.
     */
    fun log(params: BaseLogModel) {
        enqueue(
            LogModel(
                debugLog = params,
                tag = params.tag
            )
        )
    }
}
