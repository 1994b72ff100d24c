/*
 * Adds a log listener to LogDispatcher, sets a ServiceProvider through ScanViewHelper, and then
 * logs one info message. The message must reach the listener with type devtool, level Log.INFO,
 * and its tag and text. This runs without the Robolectric runner.
 */
package com.bytedance.ies.stark.framework

import android.util.Log
import com.bytedance.ies.stark.framework.service.ScanViewHelper
import com.bytedance.ies.stark.framework.service.provider.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class LogDispatcherTest {

    @Test
    fun logsReachListenersWhileTheDevtoolsHostIsThere() {
        val logs = mutableListOf<String>()
        LogDispatcher.addLogListener(object : LogDispatcher.LogListener {
            override fun onLog(type: String, level: Int, tag: String, message: Any?, extra: Any?) {
                logs.add("$type/$level/$tag/$message")
            }
        })
        ScanViewHelper.set(ServiceProvider::class.java, object : ServiceProvider {})
        LogDispatcher.logInfo("push", "card ready")
        assertEquals(listOf("devtool/${Log.INFO}/push/card ready"), logs)
    }
}
