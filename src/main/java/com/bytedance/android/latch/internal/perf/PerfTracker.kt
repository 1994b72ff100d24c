/*
 * Times a bridge call and its promise, keyed by callback id, and turns them into a report.
 * beginCall, endCall and setPromiseMetric each fill in one CallEntry, and reportCall takes that
 * entry out of the map and hands a PerfEvent built from it to the reporter. Every method that is
 * called off the main thread posts its work through mainHandler, so the map is only touched on the
 * main thread. Posts from background threads run in the order they were posted, but a direct call
 * made on the main thread can run ahead of work that is still queued.
 */
package com.bytedance.android.latch.internal.perf

import android.os.Looper
import com.bytedance.android.latch.internal.util.mainHandler
import com.bytedance.android.latch.Latch.LatchHandle
import com.bytedance.android.latch.client.LatchReporter
import org.json.JSONObject

class PerfTracker {

    /**
     * Times start at -1, so an entry created by endCall or setPromiseMetric before any beginCall
     * keeps startTime -1 until beginCall runs.
     */
    class CallEntry(
            var methodName: String = "",
            var startTime: Long = -1,
            var endTime: Long = -1,
            var promiseMetric: PromiseMetric? = null
    )

    // Records are only read and written on the main thread.
    private val callRecords = mutableMapOf<String, CallEntry>()

    fun beginCall(callbackId: String, methodName: String) {
        /**
         * The time is read before posting, so it is the moment of the call and not the moment the
         * main thread gets to the block.
         */
        val time = System.currentTimeMillis()
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                recordOf(callbackId).apply {
                    this.methodName = methodName
                    this.startTime = time
                }
            }
        } else {
            recordOf(callbackId).apply {
                this.methodName = methodName
                this.startTime = time
            }
        }
    }

    /**
     * An entry that never gets endCall keeps endTime -1, and reportCall then reports it as
     * unfinished.
     */
    fun endCall(callbackId: String, methodName: String) {
        val time = System.currentTimeMillis()
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                recordOf(callbackId).apply {
                    this@apply.endTime = time
                }
            }
        } else {
            recordOf(callbackId).apply {
                this@apply.endTime = time
            }
        }
    }

    /**
     * Without a promise metric, reportCall removes the entry but reports nothing.
     */
    fun setPromiseMetric(callbackId: String, promiseMetric: PromiseMetric) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                recordOf(callbackId).apply {
                    this.promiseMetric = promiseMetric
                }
            }
        } else {
            recordOf(callbackId).apply {
                this.promiseMetric = promiseMetric
            }
        }
    }

    /**
     * The map entry is removed only when a reporter is given, so a null reporter leaves the entry
     * in place. Each report needs beginCall, endCall and setPromiseMetric to have been applied
     * first for its fields to be set.
     */
    fun reportCall(process: LatchHandle, callbackId: String, reporter: LatchReporter?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post {
                reporter?.run {
                    callRecords.remove(callbackId)?.run {
                        promiseMetric?.also { metric ->
                            // status 0: call finished, 1: call not finished
                            val record = CallRecord(methodName, if (endTime > 0) 0 else 1, startTime, endTime)
                            val metrics = JSONObject().apply {
                                put("status_code", metric.getStatusCode())
                                put("promise_status", metric.getStatusCode())
                                put("timeout_value", metric.getTimeoutValue())
                                put("jsb_status", record.getStatus())
                                put("jsb_name", record.getMethod())
                            }

                            val category = JSONObject().apply {
                                // For example, start 1000 and end 1250 give 250. An end that was
                                // never set (-1) gives -1.
                                put("jsb_cost", if (record.getEnd() > 0) record.getEnd() - record.getStart() else -1L)
                                // Unlike jsb_cost, this is computed without checking whether the
                                // promise times are set.
                                put("promise_cost", metric.getEnd() - metric.getStart())
                            }

                            val extra = JSONObject().apply {
                                put("jsb_start", record.getStart())
                                put("jsb_end", record.getEnd())
                                put("promise_start", metric.getStart())
                                put("promise_end", metric.getEnd())
                            }

                            reportJsbPromiseMetric(process, PerfEvent(metrics, category, extra))
                        }
                    }
                }
            }
        } else {
            reporter?.run {
                callRecords.remove(callbackId)?.run {
                    promiseMetric?.also { metric ->
                        // status 0: call finished, 1: call not finished
                        val record = CallRecord(methodName, if (endTime > 0) 0 else 1, startTime, endTime)
                        val metrics = JSONObject().apply {
                            put("status_code", metric.getStatusCode())
                            put("promise_status", metric.getStatusCode())
                            put("timeout_value", metric.getTimeoutValue())
                            put("jsb_status", record.getStatus())
                            put("jsb_name", record.getMethod())
                        }

                        val category = JSONObject().apply {
                            put("jsb_cost", if (record.getEnd() > 0) record.getEnd() - record.getStart() else -1L)
                            put("promise_cost", metric.getEnd() - metric.getStart())
                        }

                        val extra = JSONObject().apply {
                            put("jsb_start", record.getStart())
                            put("jsb_end", record.getEnd())
                            put("promise_start", metric.getStart())
                            put("promise_end", metric.getEnd())
                        }

                        reportJsbPromiseMetric(process, PerfEvent(metrics, category, extra))
                    }
                }
            }
        }
    }

    /**
     * The first lookup creates and stores an empty entry, so any of the setters can arrive first.
     */
    private fun recordOf(callbackId: String) = callRecords[callbackId] ?: CallEntry().also { callRecords[callbackId] = it }
}
