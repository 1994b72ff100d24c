/*
 * Checks that TTWebViewInitializer.init, run after the app context is set up, initialises TTWebSdk
 * with the package name as its running process name. It also checks that init installs a log
 * callback that writes kernel lines to the Android log under the caller's tag.
 */
package com.quatetix.business_base.ttwebview

import android.util.Log
import com.bytedance.lynx.webview.TTWebDataCenter
import com.bytedance.lynx.webview.TTWebSdk
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.applog.TestDependency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TTWebViewInitializerTest {
    @Test
    fun initHandsTheProcessAndTheAppLoggerToTheWebSdk() {
        val app = RuntimeEnvironment.getApplication()
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)

        // App.applyInitArguments, main process
        TTWebViewInitializer.init(app)

        assertTrue(TTWebSdk.isWebSdkInit())
        assertEquals(app.packageName, TTWebSdk.getRunningProcessName())
        // The kernel's error, info and debug lines go to the app's log at those levels.
        TTWebDataCenter.getLogexCallback().onLogExe("ttwebview_kernel", "load failed")
        TTWebDataCenter.getLogexCallback().onLogExd("ttwebview_kernel", "loading")
        val lines = ShadowLog.getLogsForTag("ttwebview_kernel")
        // Only the two lines sent above appear under the tag, in order: the error line as
        // Log.ERROR and the debug line as Log.DEBUG.
        assertEquals(listOf(Log.ERROR, Log.DEBUG), lines.map { it.type })
        assertEquals("load failed", lines[0].msg)
    }
}
