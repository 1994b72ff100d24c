/*
 * Builds the global props for a webcast schema inside a Robolectric activity. It checks that the
 * schema's query ends up decoded in queryItems, and that the safe area and the five runtime-info
 * keys are filled in.
 */
package com.bytedance.android.annie

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnnieGlobalPropsTest {
    @Test
    fun globalPropsOfASchemaCarryItsQueryAndTheDeviceState() {
        Annie.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val props = AnnieGlobalProps.createGlobalProps(activity, "sslocal://webcast_webview?url=https%3A%2F%2Fpages.example%2Fa.html&room_id=7", true, null, "webcast")

        assertEquals("7", props.queryItems?.get("room_id"))
        assertEquals("https://pages.example/a.html", props.queryItems?.get("url"))
        assertNotNull(props.safeArea)
        assertEquals(setOf("memory_rest", "temperature", "network_quality", "fps", "fpsMin"), props.appRunTimeInfo?.keys)
    }
}
