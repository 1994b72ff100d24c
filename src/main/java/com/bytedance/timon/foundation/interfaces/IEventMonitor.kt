/*
 * Declares monitoring calls for named events, each taking optional JSON objects for log and
 * category parameters and, in some calls, metric parameters. The variants named for duration,
 * status and rate also take an integer code, except monitorDuration and monitorEvent.
 */
package com.bytedance.timon.foundation.interfaces

import org.json.JSONObject

interface IEventMonitor {
    fun monitorDuration(
        eventName: String,
        logParams: JSONObject?,
        categoryParams: JSONObject?
    )

    fun monitorStatusAndEvent(
        eventName: String,
        code: Int,
        logParams: JSONObject?,
        categoryParams: JSONObject?,
        metricParams: JSONObject?
    )

    fun monitorStatusAndDuration(
        eventName: String,
        code: Int,
        logParams: JSONObject?,
        categoryParams: JSONObject?
    )

    fun monitorStatusRate(
        eventName: String,
        code: Int,
        logParams: JSONObject?
    )

    fun monitorEvent(
        eventName: String,
        logParams: JSONObject?,
        categoryParams: JSONObject?,
        metricParams: JSONObject?
    )
}
