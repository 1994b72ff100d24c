/*
 * Turns latch lifecycle events into log entries, perf points, stage durations and result or error
 * reports. Each on* hook logs a LogModel through the optional logger, and most also record a point
 * in perfCollector. JSB calls are also tracked by callbackId and methodName in promiseCollector.
 * The init hooks report the time elapsed since startTime as stages 1, 2 and 3, so they are
 * expected to be called in that order. Failure, JS error and promise reports deliver their results
 * on the main thread, posting through the main handler when called from another thread.
 */
package com.bytedance.android.latch.internal

import android.os.Looper
import android.os.SystemClock
import com.bytedance.android.latch.Latch
import com.bytedance.android.latch.LatchTracker as LatchMonitor
import com.bytedance.android.latch.internal.model.JsError
import com.bytedance.android.latch.internal.model.LatchResult
import com.bytedance.android.latch.internal.model.LogModel
import com.bytedance.android.latch.internal.perf.LatchPerfMetricCollector
import com.bytedance.android.latch.internal.perf.PerfTracker
import com.bytedance.android.latch.internal.perf.PromiseMetric
import com.bytedance.android.latch.internal.util.LatchUtils
import com.bytedance.android.latch.client.LatchReporter
import org.json.JSONObject

/**
 * A tracker of a latch. Tracking various information and metrics and
 * forwarding them to the [reporter] and the [logger].
 * */
class LatchTracker(
    private val startTime: Long,
    private val latchListener: Latch.LatchHandle,
    private val pageUrl: String?,
    private val sessionId: String?,
    private val reporter: LatchMonitor.Listener,
    private val perfCollector: LatchPerfMetricCollector,
    private val promiseCollector: PerfTracker,
    private val logger: LatchReporter?,
    private val onErrorCallback: (LatchResult) -> Unit,
    private val errorMessageProvider: () -> String
) {

    /**
     * Send the log to Latch log callback
     * */
    fun logEvent(logModel: LogModel) {
        // With no logger, the event is dropped without any report.
        logger?.reportLogModel(latchListener, logModel)
    }

    fun reportPerfMetrics() {
        perfCollector.report(logger, latchListener)
    }

    fun onInitStart() {
        // Here the stage is reported before the perf point is recorded, while the next two hooks
        // record the point first.
        reportStageDuration(1)
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.EVALUATE_LATCH_INIT_START)
        logEvent(LogModel("readyToRunScript"))
    }

    fun onInitJsFinished() {
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.EVALUATE_PREFETCH_START)
        reportStageDuration(2)
        logEvent(LogModel("initJsFinished"))
    }

    fun onPrefetchJsReturned() {
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.EVALUATE_PREFETCH_END)
        reportStageDuration(3)
        logEvent(LogModel("prefetchJsReturned"))
    }

    fun onPrefetchJsAttach(attachJson: JSONObject) {
        logEvent(LogModel("prefetchJsAttach: $attachJson"))
    }

    fun onJsbStart(callbackId: String, methodName: String) {
        logEvent(LogModel("jsbStart; methodName: $methodName, callbackId: $callbackId"))
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.JSB_INIT, callbackId, methodName)
        // Pairs with endCall in onJsbEnd under the same callbackId and methodName.
        promiseCollector.beginCall(callbackId, methodName)
    }

    fun onJsbEnd(callbackId: String, methodName: String) {
        logEvent(LogModel("jsbEnd; methodName: $methodName, callbackId: $callbackId"))
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.JSB_END, callbackId, methodName)
        promiseCollector.endCall(callbackId, methodName)
    }

    fun onReceiveJsEvent(callbackId: String, timeMs: Long) {
        logEvent(LogModel("receiveJsEvent; callbackId: $callbackId"))
        // The caller's timeMs becomes the point's timestamp.
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.RECEIVE_JS_EVENT, callbackId, timestamp = timeMs)
    }

    fun onAttachStart(attachJson: JSONObject) {
        logEvent(LogModel("startAttach: $attachJson"))
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.ATTACH_START)
    }

    fun onAttachEnd(endAttachJson: JSONObject) {
        logEvent(LogModel("endAttach: $endAttachJson"))
        // The end of attach is recorded as the start of the attach-callback phase, which
        // onAttachCallbackEnd closes.
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.ATTACH_CALLBACK_START)
    }

    fun onAttachCallbackEnd(callbackId: String, callbackFinishTime: Long) {
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.ATTACH_CALLBACK_END, callbackId, timestamp = callbackFinishTime)
    }

    /**
     * Unlike onAttachCallbackEnd, this records the end time with no callbackId.
     */
    fun recordAttachCallbackEndTime(callbackFinishTime: Long) {
        perfCollector.recordPoint(LatchPerfMetricCollector.PerfPoints.ATTACH_CALLBACK_END_TIME, timestamp = callbackFinishTime)
    }

    fun reportFailure(result: Int, count: Int, message: String, duration: Int) {
        // Off the main thread, the whole result build and delivery is posted, so onErrorCallback
        // and the logger run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LatchUtils.getMainHandler().post {
                // For result -3 the message argument is replaced: reportFailure(-3, 0, "x", 10)
                // reports errorMessageProvider's text, not "x".
                val messageRes = if (result == -3) {
                    errorMessageProvider.invoke()
                } else message
                // transferType is read when this line runs, so a posted report uses its value at
                // post time, not at call time.
                val errorResult = LatchResult(
                    result, count, perfCollector.transferType.displayName,
                    messageRes, duration, sessionId
                )
                // The error callback runs before the logger receives the same result.
                onErrorCallback.invoke(errorResult)
                logger?.reportResult(latchListener, errorResult)
            }
        } else {
            val messageRes = if (result == -3) {
                errorMessageProvider.invoke()
            } else message
            val errorResult = LatchResult(
                result, count, perfCollector.transferType.displayName,
                messageRes, duration, sessionId
            )
            onErrorCallback.invoke(errorResult)
            logger?.reportResult(latchListener, errorResult)
        }
    }

    fun reportError(occasion: Int, message: String, extra: Map<String, Any>) {
        // The reporter event and the log entry go out on the calling thread, and only
        // reportJsError is moved to the main thread.
        reporter.onEvent(pageUrl, occasion, message, extra)
        logEvent(LogModel("Error occurred: $message, occasion: $occasion, pageUrl: $pageUrl, extra: $extra",
            3
        ))
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LatchUtils.getMainHandler().post {
                // Occasion 1 maps to "latch.init.js", 2 to "prefetch.js" and any other value to
                // "unknown", so occasion 5 gives JsError("unknown", message).
                logger?.reportJsError(
                    latchListener, JsError(
                        when (occasion) {
                            1 -> "latch.init.js"
                            2 -> "prefetch.js"
                            else -> "unknown"
                        }, message
                    )
                )
            }
        } else {
            logger?.reportJsError(
                latchListener, JsError(
                    when (occasion) {
                        1 -> "latch.init.js"
                        2 -> "prefetch.js"
                        else -> "unknown"
                    }, message
                )
            )
        }
    }

    fun reportPromise(callbackId: String, promise: PromiseMetric) {
        // The metric is stored before reportCall, so the report for that callbackId sees the value
        // just set.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LatchUtils.getMainHandler().post {
                promiseCollector.setPromiseMetric(callbackId, promise)
                promiseCollector.reportCall(latchListener, callbackId, logger)
            }
        } else {
            promiseCollector.setPromiseMetric(callbackId, promise)
            promiseCollector.reportCall(latchListener, callbackId, logger)
        }
    }

    private fun reportStageDuration(stage: Int) {
        // startTime must come from the same elapsedRealtime clock: a startTime of 1000 and a
        // current reading of 1450 give 450 ms.
        val duration = SystemClock.elapsedRealtime() - startTime
        reporter.onEvent(pageUrl, stage, duration)
    }
}
