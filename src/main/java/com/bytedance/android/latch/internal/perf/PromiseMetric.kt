package com.bytedance.android.latch.internal.perf

/**
 * How the script's promise of one JSB call ended: its status code, the timeout it had and when it
 * started and settled (milliseconds).
 */
class PromiseMetric(
    private val statusCode: Int,
    private val timeoutValue: Long,
    private val start: Long,
    private val end: Long
) {
    fun getStatusCode() = statusCode
    fun getTimeoutValue() = timeoutValue
    fun getStart() = start
    fun getEnd() = end
}

/**
 * One JSB call as the tracker recorded it: status 0 finished, 1 not finished; -1 times were not
 * recorded.
 */
internal class CallRecord(private val method: String, private val status: Int, private val start: Long, private val end: Long) {
    fun getMethod() = method
    fun getStatus() = status
    fun getStart() = start
    fun getEnd() = end
}
