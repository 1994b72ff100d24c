package com.bytedance.timonbase.report

import com.bytedance.timon.foundation.TimonFoundation
import org.json.JSONObject

/**
 * Timon's events go to the host's event log; errors and exceptions also to its logger.
 */
object EventReporter {

    /**
     * sampled says whether the caller has already sampled the event; both are sent.
     */
    fun report(category: String, params: JSONObject, sampled: Boolean = true) {
        TimonFoundation.eventMonitor.log(category, params)
    }

    fun reportError(tag: String, throwable: Throwable, message: String, extras: Map<String, String>) {
        TimonFoundation.logger.e("Timon-$tag", message, throwable)
        report("timon_error", JSONObject(extras).put("tag", tag).put("error", throwable.toString()))
    }

    fun reportException(
        eventType: String,
        throwable: Throwable,
        label: String,
        extras: Map<String, String>,
        sampled: Boolean
    ) {
        TimonFoundation.logger.e("Timon-$label", eventType, throwable)
        report(
            "timon_exception",
            JSONObject(extras).put("event_type", eventType).put("label", label).put("error", throwable.toString()),
            sampled
        )
    }
}
