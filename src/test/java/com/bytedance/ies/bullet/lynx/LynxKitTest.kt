/*
 * Builds a LynxInitConfig whose UI config supplies a behavior named x-doctor-card and passes it to
 * LynxKit. It then checks that LynxEnv knows that behavior and that LynxGroupCache shares a group
 * by name until every getter has released it.
 */
package com.bytedance.ies.bullet.lynx

import com.bytedance.ies.bullet.lynx.init.LynxGroupCache
import com.bytedance.ies.bullet.lynx.init.LynxInitConfig
import com.bytedance.ies.bullet.lynx.init.LynxUiConfig
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.ui.background.b_2
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Lynx kit set up as the app sets it up: config from its builder handed to the kit service;
 * pages of one group share it until the last one releases it.
 */
@RunWith(RobolectricTestRunner::class)
class LynxKitTest {

    @Test
    fun kitSetsUpLynxAndSharesGroups() {
        val app = RuntimeEnvironment.getApplication()
        val uiConfig = object : LynxUiConfig() {
            override fun getImageConfig() = b_2()
            override fun getBehaviors() = listOf(Behavior("x-doctor-card"))
        }
        val lynxConfig = LynxInitConfig.Builder(app).setDevtoolEnabled(true).setUiConfig(uiConfig).build()
        // The LynxKit object is not kept. Constructing it is what sets up LynxEnv from the config.
        LynxKit(lynxConfig)

        assertNotNull(LynxEnv.inst().getBehavior("x-doctor-card"))

        // Traced with uses counted: get makes 1, get again 2, release 1 (same group kept), get 2,
        // two releases 0. The next get then makes a new group.
        val group = LynxGroupCache.getOrCreateGroup("doctor", null, true, false)
        assertSame(group, LynxGroupCache.getOrCreateGroup("doctor", null, true, false))
        LynxGroupCache.releaseGroup("doctor")
        assertSame(group, LynxGroupCache.getOrCreateGroup("doctor", null, true, false))
        LynxGroupCache.releaseGroup("doctor")
        LynxGroupCache.releaseGroup("doctor")
        assertNotSame(group, LynxGroupCache.getOrCreateGroup("doctor", null, true, false))
    }
}
