/*
 * Records timestamps for the stages of a Latch run and turns them into one perf metric. Callers
 * call recordPoint with a PerfPoints key at each stage. Calls made off the main thread are posted
 * to the main handler, so the fields below are only written and read on the main thread. report
 * runs the same way: it derives stage durations, pairs JSB and transfer events by callbackId, and
 * builds metrics, category and timestamp JSON. It hands these in a PerfMetric to the reporter, if
 * there is one.
 */
package com.bytedance.android.latch.internal.perf

import android.os.Looper
import com.bytedance.android.latch.Latch
import com.bytedance.android.latch.client.LatchReporter
import com.bytedance.android.latch.internal.util.LatchUtils
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

class LatchPerfMetricCollector {
    companion object {}

    /**
     * applyPoint maps each key to one field. JSB_INIT and JSB_END append to lists, while
     * ATTACH_CALLBACK_END, SEND_JS_EVENT and RECEIVE_JS_EVENT are stored per callbackId.
     */
    enum class PerfPoints {
        HANDLE_SCHEME_INIT,
        LATCH_START,
        WORKER_READY,
        FILES_LOADED,
        EVALUATE_LATCH_INIT_START,
        EVALUATE_PREFETCH_START,
        EVALUATE_PREFETCH_END,
        JSB_INIT,
        JSB_END,
        ATTACH_START,
        ATTACH_CALLBACK_START,
        ATTACH_CALLBACK_END_TIME,
        ATTACH_CALLBACK_END,
        SEND_JS_EVENT,
        RECEIVE_JS_EVENT
    }

    /**
     * displayName is reported as category transfer_type; OPTIMIZE leaves out the "0_data_transfer"
     * entry and transfer_profit.
     */
    enum class TransferType(val displayName: String) {
        NORMAL("normal"),
        OPTIMIZE("optimize");
    }

    /**
     * Zero means the point was never recorded; several durations in reportInternal test for
     * greater than zero and fall back or report 0.
     */
    private var handleSchemeInitTime: Long = 0
    private var latchStartTime: Long = 0
    private var workerReadyTime: Long = 0
    private var filesLoadedTime: Long = 0
    private var evaluateLatchInitStartTime: Long = 0
    private var evaluatePrefetchStartTime: Long = 0
    private var evaluatePrefetchEndTime: Long = 0
    private val jsbInitEvents = mutableListOf<JsbEvent>()
    private val jsbEndEvents = mutableListOf<JsbEvent>()
    private var attachStartTime: Long = 0L
    private var attachCallbackStartTime: Long = 0L
    private var attachCallbackEndTime: Long = 0L
    /**
     * Keyed by callbackId, so recording the same id again replaces the earlier time.
     */
    private val attachCallbackEndTimes = mutableMapOf<String, Long>()
    private val sendJsEventTimes = mutableMapOf<String, Long>()
    private val receiveJsEventTimes = mutableMapOf<String, Long>()
    private var displayType: String? = null
    /**
     * Off the main thread the assignment is posted, so a read right after setting can still return
     * the old value.
     */
    var transferType: TransferType = TransferType.NORMAL
        set(value) {
            // State is only mutated on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LatchUtils.getMainHandler().post { field = value }
            } else {
                field = value
            }
        }
    private var engineType: String? = null

    fun recordPoint(
        key: PerfPoints,
        callbackId: String = "",
        methodName: String = "",
        timestamp: Long = -1
    ) {
        // A negative timestamp means "now", taken on the calling thread before any post, so the
        // main-thread delay does not shift the recorded time.
        val time = if (timestamp < 0) System.currentTimeMillis() else timestamp
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LatchUtils.getMainHandler().post { applyPoint(key, time, callbackId, methodName) }
        } else {
            applyPoint(key, time, callbackId, methodName)
        }
    }

    private fun applyPoint(
        points: PerfPoints,
        time: Long,
        callbackId: String,
        methodName: String
    ) {
        when (points) {
            PerfPoints.HANDLE_SCHEME_INIT -> handleSchemeInitTime = time
            PerfPoints.LATCH_START -> latchStartTime = time
            PerfPoints.WORKER_READY -> workerReadyTime = time
            PerfPoints.FILES_LOADED -> filesLoadedTime = time
            PerfPoints.EVALUATE_LATCH_INIT_START -> evaluateLatchInitStartTime = time
            PerfPoints.EVALUATE_PREFETCH_START -> evaluatePrefetchStartTime = time
            PerfPoints.EVALUATE_PREFETCH_END -> evaluatePrefetchEndTime = time
            // This point reads the clock when it is applied on the main thread and does not use
            // the passed time.
            PerfPoints.ATTACH_START -> attachStartTime = System.currentTimeMillis()
            PerfPoints.ATTACH_CALLBACK_START -> attachCallbackStartTime = time
            PerfPoints.ATTACH_CALLBACK_END ->
                attachCallbackEndTimes[callbackId] = time
            PerfPoints.ATTACH_CALLBACK_END_TIME ->
                attachCallbackEndTime = time
            // Repeated callbackIds are all kept; pairing later takes the first init whose id
            // matches.
            PerfPoints.JSB_INIT ->
                jsbInitEvents.add(JsbEvent(callbackId, methodName, time))
            PerfPoints.JSB_END ->
                jsbEndEvents.add(JsbEvent(callbackId, methodName, time))
            PerfPoints.SEND_JS_EVENT -> sendJsEventTimes[callbackId] = time
            PerfPoints.RECEIVE_JS_EVENT -> receiveJsEventTimes[callbackId] = time
        }
    }

    fun report(reporter: LatchReporter?, process: Latch.LatchHandle) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LatchUtils.getMainHandler().post { reportInternal(reporter, process) }
        } else {
            reportInternal(reporter, process)
        }
    }

    private fun reportInternal(reporter: LatchReporter?, process: Latch.LatchHandle) {
        // With no scheme-init point, timing starts at latchStart, so pre_handle is 0 (for example
        // 1000 - 1000).
        val prepareTime =
            if (handleSchemeInitTime > 0) handleSchemeInitTime else latchStartTime
        val pre_handle = latchStartTime - prepareTime
        // Clamped so that a missing point does not give a negative span: workerReady 0 with
        // latchStart 1000 would be -1000, reported as 0.
        val env_ready = max(workerReadyTime - latchStartTime, 0)
        val io = if (workerReadyTime > 0) max(filesLoadedTime - workerReadyTime, 0) else 0L
        val latch_ready = max(filesLoadedTime - latchStartTime, 0)
        val evaluate_latch_init = if (evaluateLatchInitStartTime > 0) max(evaluatePrefetchStartTime - evaluateLatchInitStartTime, 0) else 0L
        val evaluate_prefetch = if (evaluatePrefetchStartTime > 0) max(evaluatePrefetchEndTime - evaluatePrefetchStartTime, 0) else 0L
        // Unlike the spans above, this one is not clamped.
        val all_latch_cost = evaluatePrefetchEndTime - latchStartTime
        val jsbCosts = mutableListOf<PerfCost>()
        // Earliest JSB init relative to latchStart: inits at 1200 and 1150 with latchStart 1000
        // give 150.
        val firstBlood = if (jsbInitEvents.isEmpty()) 0L else jsbInitEvents.map { it.timestamp }.reduce { acc, i -> min(acc, i) } - latchStartTime
        // Each end is matched to the first init with the same callbackId; ends with no matching
        // init are dropped.
        jsbEndEvents.forEach { jsbEnd ->
            jsbInitEvents.firstOrNull { it.callbackId == jsbEnd.callbackId }
                ?.let { jsbCosts.add(PerfCost(it.callbackId, it.methodName, jsbEnd.timestamp - it.timestamp)) }
        }
        val transferCosts = mutableListOf<PerfCost>()
        if (transferType == TransferType.NORMAL) {
            transferCosts.add(PerfCost("0", "", attachCallbackEndTime - attachCallbackStartTime))
        }
        // The per-callback attach cost, measured from the shared attachCallbackStartTime, is added
        // only when exactly one callback end was recorded.
        if (attachCallbackEndTimes.size == 1) {
            attachCallbackEndTimes.forEach { (id, e) ->
                transferCosts.add(PerfCost(id, "", e - attachCallbackStartTime))
            }
        }
        // A receive only counts if a send with the same callbackId exists; cost is receive minus
        // send.
        receiveJsEventTimes.forEach { (id, e) ->
            if (sendJsEventTimes[id] != null) {
                transferCosts.add(PerfCost(id, "", e - sendJsEventTimes[id]!!))
            }
        }
        // Latest of the attach end, the newest receive and the newest per-callback attach end,
        // minus prepareTime, floored at 0. For example, ends at 1500, 1800 and null with
        // prepareTime 900 give 900.
        val totalDuration = max(
            0,
            listOf(attachCallbackEndTime, receiveJsEventTimes.maxByOrNull { it.value }?.value, attachCallbackEndTimes.maxByOrNull { it.value }?.value).maxOf { it ?: 0L } - prepareTime
        )
        val metrics = JSONObject().apply {
            put("pre_handle", pre_handle)
            put("env_ready", env_ready)
            put("io", io)
            put("latch_ready", latch_ready)
            put("evaluate_latch_init", evaluate_latch_init)
            put("evaluate_prefetch", evaluate_prefetch)
            put("1st_blood", firstBlood)
            put("all_latch_cost", all_latch_cost)
            // Keys look like "fetch_12_jsb_cost"; a non-numeric callbackId is used as written.
            // Duplicate keys overwrite each other in the JSONObject.
            jsbCosts.forEach {
                put(
                    "${it.methodName}_${it.callbackId.toIntOrNull() ?: it.callbackId}_jsb_cost",
                    it.cost
                )
            }
            transferCosts.forEach {
                put(
                    "${it.callbackId.toIntOrNull() ?: it.callbackId}_data_transfer",
                    it.cost
                )
            }
            put("total_duration", totalDuration)
            if (transferType == TransferType.NORMAL) {
                // Prefetch end minus the last recorded JSB end (list order, not latest time),
                // floored at 0, or 0 with no JSB ends.
                put("transfer_profit", max(0L, if (jsbEndEvents.size > 0) evaluatePrefetchEndTime - jsbEndEvents.last().timestamp else 0L))
            }
            // Floored at 0, so an attach that starts before prefetch starts reports 0.
            put("actual_profit", max(0L, attachStartTime - evaluatePrefetchStartTime))
        }
        val category = JSONObject().apply {
            put("display_type", displayType)
            put("transfer_type", transferType.displayName)
            put("engine_type", engineType)
        }
        val extra = JSONObject()
        val timestamps = JSONObject().apply {
            put("pre_handle", JSONObject().apply {
                put("start", if (handleSchemeInitTime <= 0) latchStartTime else handleSchemeInitTime)
                put("end", latchStartTime)
            })
            put("env_ready", JSONObject().apply {
                put("start", latchStartTime)
                put("end", workerReadyTime)
            })
            put("io", JSONObject().apply {
                put("start", workerReadyTime)
                put("end", filesLoadedTime)
            })
            put("evaluate_latch_init", JSONObject().apply {
                put("start", evaluateLatchInitStartTime)
                put("end", evaluatePrefetchStartTime)
            })
            put("evaluate_prefetch", JSONObject().apply {
                put("start", evaluatePrefetchStartTime)
                put("end", evaluatePrefetchEndTime)
            })
            put("jsb", JSONArray().apply {
                // One entry per end that has a matching init, in end order.
                jsbEndEvents.asSequence().mapNotNull { jsbEnd ->
                    jsbInitEvents.firstOrNull { jsbStart -> jsbStart.callbackId == jsbEnd.callbackId }?.also {
                        jsbCosts.add(PerfCost(it.callbackId, it.methodName, jsbEnd.timestamp - it.timestamp))
                    }?.to(jsbEnd)
                }.forEach { (jsbStart, jsbEnd) ->
                    val callbackId = jsbStart.callbackId
                    val method = jsbStart.methodName
                    put(JSONObject().apply {
                        put("method", method)
                        put("callbackId", callbackId)
                        put("jsb_start", jsbStart.timestamp)
                        put("jsb_end", jsbEnd.timestamp)
                        // Transfer window prefers the attach callback (shared start, per-id end);
                        // otherwise it uses the send/receive pair, and it is omitted if either of
                        // those is missing.
                        attachCallbackEndTimes[callbackId]?.let {
                            put("transfer_start", attachCallbackStartTime)
                            put("transfer_end", it)
                        } ?: run {
                            receiveJsEventTimes[callbackId]?.let { receiveJsEvent ->
                                sendJsEventTimes[callbackId]?.let { sendJsEvent ->
                                    put("transfer_start", sendJsEvent)
                                    put("transfer_end", receiveJsEvent)
                                }
                            }
                        }
                    })
                }
            })
            put("lynx", JSONObject().apply {
                put("start", attachStartTime)
            })
        }
        val perfMetric = PerfMetric(
            metrics = metrics,
            category = category,
            extra = extra,
            detailTimestamps = timestamps
        )
        // Nothing is sent when reporter is null.
        reporter?.reportPerfMetric(process, perfMetric)
    }


    /**
     * A single JSB point; PerfCost holds a duration in milliseconds derived from two such points.
     */
    class JsbEvent(val callbackId: String, val methodName: String, val timestamp: Long)
    class PerfCost(val callbackId: String, val methodName: String, val cost: Long)
}
