/*
 * Collects per-run debug data for a dev tool view. wrapLatchClient returns a reporter that passes
 * each event first to DebugReporter and then to the optional real client. DebugReporter pushes
 * results, perf metrics and log models into the DebugStub for the handle's id in the shared map,
 * and creates the stub on first use. Building the dev tool view goes through the same getOrPut, so
 * the view and the reporter share one stub whichever happens first, and BehaviorSubject replays
 * its latest item to a view that subscribes late.
 */
package com.bytedance.android.latch.devtool

import android.content.Context
import android.view.View
import com.bytedance.android.latch.Latch.LatchHandle
import com.bytedance.android.latch.client.LatchReporter
import com.bytedance.android.latch.devtool.bridge.LatchDevToolView
import com.bytedance.android.latch.internal.model.JsError
import com.bytedance.android.latch.internal.model.LatchLogModel
import com.bytedance.android.latch.internal.model.LatchResult
import com.bytedance.android.latch.internal.perf.LatchPerfMetric
import com.bytedance.android.latch.internal.perf.PerfEvent
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.CopyOnWriteArrayList

object LatchDebuggerImpl {
    /**
     * Keyed by LatchHandle.id, with one DebugStub per run.
     */
    val map: MutableMap<Int, DebugStub> = mutableMapOf()

    val debugLatchClient = DebugReporter

    /**
     * Delegates to getLatchDevToolView and returns the result typed as a plain View.
     */
    fun getDevtoolView(context: Context, key: Int): View {
        return getLatchDevToolView(context, key)
    }

    private fun getOrPutLatchDebugStub(key: Int): DebugStub {
        return map.getOrPut(key) { DebugStub() }
    }

    fun wrapLatchClient(client: LatchReporter?): LatchReporter {
        return object : LatchReporter() {
            /**
             * The debug copy is recorded first, so an exception from the wrapped client cannot
             * keep the event out of the dev tool; when client is null, only the debug recording
             * happens.
             */
            override fun reportResult(process: LatchHandle, result: LatchResult) {
                debugLatchClient.reportResult(process, result)
                client?.reportResult(process, result)
            }

            override fun reportJsError(process: LatchHandle, jsError: JsError) {
                debugLatchClient.reportJsError(process, jsError)

                client?.reportJsError(process, jsError)
            }

            override fun reportPerfMetric(process: LatchHandle, perfMetric: LatchPerfMetric) {
                debugLatchClient.reportPerfMetric(process, perfMetric)
                client?.reportPerfMetric(process, perfMetric)
            }

            override fun reportLogModel(process: LatchHandle, logModel: LatchLogModel) {
                debugLatchClient.reportLogModel(process, logModel)

                client?.reportLogModel(process, logModel)
            }

            /**
             * DebugReporter overrides neither this method nor reportJsError, so its call lands in
             * LatchReporter's empty body and only the wrapped client receives these events.
             */
            override fun reportJsbPromiseMetric(process: LatchHandle, jsbPromiseMetric: PerfEvent) {
                debugLatchClient.reportJsbPromiseMetric(process, jsbPromiseMetric)

                client?.reportJsbPromiseMetric(process, jsbPromiseMetric)
            }
        }
    }

    object DebugReporter : LatchReporter() {
        override fun reportResult(process: LatchHandle, result: LatchResult) {
            // The base body is empty, so this call adds no behaviour.
            super.reportResult(process, result)
            getOrPutLatchDebugStub(process.id).resultSubject.onNext(result)
        }

        override fun reportPerfMetric(process: LatchHandle, perfMetric: LatchPerfMetric) {
            super.reportPerfMetric(process, perfMetric)
            getOrPutLatchDebugStub(process.id).perfSubject.onNext(perfMetric)
        }

        override fun reportLogModel(process: LatchHandle, logModel: LatchLogModel) {
            super.reportLogModel(process, logModel)
            getOrPutLatchDebugStub(process.id).logSubject.apply {
                // The first log creates a new list, and later logs append to that same list and
                // emit it again; after three logs there have been three emissions of one list
                // object that now holds three entries. CopyOnWriteArrayList lets subscribers
                // iterate the list while new entries are added.
                val value = value ?: CopyOnWriteArrayList()
                value.add(logModel)
                onNext(value)
            }
        }
    }

    /**
     * Each BehaviorSubject keeps its most recent item and hands it to new subscribers.
     */
    class DebugStub {
        val resultSubject = BehaviorSubject.create<LatchResult>()
        val perfSubject = BehaviorSubject.create<LatchPerfMetric>()
        val logSubject = BehaviorSubject.create<CopyOnWriteArrayList<LatchLogModel>>()
    }

    /**
     * getOrPut creates the stub when no event has arrived yet, so events reported later still
     * reach this view.
     */
    fun getLatchDevToolView(context: Context, latchId: Int): LatchDevToolView {
        return LatchDevToolView(context, getOrPutLatchDebugStub(latchId))
    }
}
