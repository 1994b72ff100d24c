/*
 * Checks the codeshake_base channel's network-environment switch from a fake Dart side. A call
 * with both env names turns PPE on and stores its name. A call missing the names answers false and
 * leaves the switch as it was, and isTTWebView answers false. The after hook calls setConfig with
 * both flags off and no names, so later tests start from that state.
 */
package com.quatetix.business_base

import com.quatetix.business_base.ttnet.getPpeEnv
import com.quatetix.business_base.ttnet.isPpeEnabled
import com.quatetix.business_base.ttnet.setConfig
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CodeshakeBasePluginTest {
    @After
    fun reset() = setConfig(false, false, null, null)

    @Test
    fun dartSwitchesTheNetworkEnvironmentThroughTheRegisteredPlugin() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication(), FlutterLoader(), FlutterJNI())
        GeneratedPluginRegistrant.registerWith(engine)
        val dart = engine.dartExecutor.dartSide

        // isBoe false with isPpe true selects PPE, and ppeXTtEnv becomes the value getPpeEnv
        // returns.
        val switched = dart.invokeMethod("codeshake_base", "updateTTNetEnvName",
            mapOf("isBoe" to false, "isPpe" to true, "boeXTtEnv" to "boe_clinic", "ppeXTtEnv" to "ppe_clinic"))
        assertEquals(true, switched.result)
        assertTrue(isPpeEnabled())
        assertEquals("ppe_clinic", getPpeEnv())
        // Both env names are required; without them nothing changes.
        assertEquals(false, dart.invokeMethod("codeshake_base", "updateTTNetEnvName", mapOf("isPpe" to false)).result)
        assertTrue(isPpeEnabled())
        assertEquals(false, dart.invokeMethod("codeshake_base", "isTTWebView", null).result)
    }
}
