/*
 * Declares reporting of a single string, int or long value under a monitor id.
 */
package com.bytedance.android.annie.service.monitor

interface Monitor2 {
    fun report(monitorId: String, key: String, value: String)
    fun report(monitorId: String, field: String, value: Int)
    fun report(monitorId: String, field: String, value: Long)
}
