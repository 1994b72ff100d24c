/*
 * Replays the app's network initialisation with BOE on and checks that requests carry the
 * environment in their headers. After createInitializer and its setters run, a ttnet_boe.flag file
 * exists in the app's files directory. A POST to a mock server then carries the BOE env name in
 * X-Tt-Env and no x-use-ppe header. Once setConfig switches to PPE, the next request carries the
 * PPE name and x-use-ppe set to 1. The after hook turns both environments off and stops the
 * server.
 */
package com.quatetix.business_base.ttnet

import com.bytedance.ttnet.INetworkApi
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.applog.TestDependency
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TtNetInitializerTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        setConfig(false, false, null, null)
        server.shutdown()
    }

    @Test
    fun appsNetworkSetupSendsItsEnvironmentWithEveryRequest() {
        val app = RuntimeEnvironment.getApplication()
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)
        val isCronet = false
        val isBoe = true
        val isPpe = false
        val ttEnv = "boe_clinic_v2"
        val ppeEnv = "ppe_clinic"

        // App.applyInitArguments
        val createInitializer =
            createInitializer(app)
        createInitializer.setDebugEnabled(true)
        createInitializer.initNetwork(isCronet, true)
        createInitializer.setHosts(listOf("api.clinic-app.example"))
        createInitializer.setCronetEnabled(isCronet)
        createInitializer.setBoeEnabled(isBoe)
        // The arguments follow setConfig's order: BOE flag, PPE flag, BOE env name, PPE env name.
        createInitializer.setEnvConfig(isBoe, isPpe, ttEnv, ppeEnv)

        assertTrue(File(app.filesDir, "ttnet_boe.flag").exists())
        server.enqueue(MockResponse().setBody("ok"))
        server.enqueue(MockResponse().setBody("ok"))
        val api = com.bytedance.ttnet.g.d_2.a(server.url("/").toString(), INetworkApi::class.java)
        api.doPost(0, "/hosp/list", emptyMap(), emptyMap(), emptyList(), null).a()
        // takeRequest waits up to five seconds and gives null if nothing arrived, which the !!
        // turns into a test failure.
        val boe = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals(ttEnv, boe.getHeader("X-Tt-Env"))
        assertNull(boe.getHeader("x-use-ppe"))

        // Dart switches to PPE (codeshake_base updateTTNetEnvName): later requests carry it.
        setConfig(false, true, ttEnv, ppeEnv)
        api.doPost(0, "/hosp/list", emptyMap(), emptyMap(), emptyList(), null).a()
        val ppe = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals(ppeEnv, ppe.getHeader("X-Tt-Env"))
        assertEquals("1", ppe.getHeader("x-use-ppe"))
    }
}
