/*
 * Checks a pool registered under the name "FlutterWebView" with size 1 and prewarm on. The pool is
 * filled with one WebView when the main thread goes idle, and obtain hands out that same view for
 * its name and null for a name with no pool. The monitor records a hit for the handout, and taking
 * the only view makes the next idle pass create a replacement.
 */
package com.bytedance.webx.precreate

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.bytedance.webx.h.c.PagePool
import com.bytedance.webx.h.d.WebViewUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContextHolderTest {

    @Test
    fun prewarmedPoolHandsOutItsViewsAndRefills() {
        val app = RuntimeEnvironment.getApplication()
        val created = mutableListOf<WebView>()
        val hits = mutableListOf<Boolean>()
        // Only the second monitor argument, the hit flag, is recorded for each report; the test
        // later expects exactly one entry.
        ContextHolder.from(app).setMonitor { _, hit, _, _ -> hits.add(hit) }
        ContextHolder.register(
            "FlutterWebView",
            PagePool.Builder().setFactory { context, _ -> WebView(context).also { created.add(it) } }
                .setSize(1).setPrewarm(true).build()
        )
        // No pool is registered for "other", so obtain answers null; the monitor records nothing
        // for it, since hits holds a single entry afterwards.
        assertNull(ContextHolder.obtain(app, "other"))
        runIdleHandlers()
        // Size 1 with prewarm means the idle pass creates exactly one view through the factory.
        assertEquals(1, created.size)

        val view = ContextHolder.obtain(app, "FlutterWebView")
        assertSame(created[0], view)
        assertTrue(WebViewUtils.isPrewarmed(view))
        assertEquals(listOf(true), hits)
        runIdleHandlers()
        // Handing out the only view empties the pool, so the following idle pass calls the factory
        // again, giving two created views.
        assertEquals(2, created.size)
        assertNotNull(ContextHolder.obtain(app, "FlutterWebView"))
    }

    /** The pool fills on main-thread idle; one pass of the main queue lets its idle handlers run. */
    private fun runIdleHandlers() {
        Handler(Looper.getMainLooper()).post {}
        shadowOf(Looper.getMainLooper()).idle()
    }
}
