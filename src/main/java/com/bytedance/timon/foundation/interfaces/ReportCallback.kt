/*
 * Receives the outcome of a report as a success flag plus a command string and a payload string.
 */
package com.bytedance.timon.foundation.interfaces

interface ReportCallback {

    fun report(success: Boolean, cmd: String, payload: String)
}
