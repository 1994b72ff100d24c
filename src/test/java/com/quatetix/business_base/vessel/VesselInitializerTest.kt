/*
 * Covers the start-up of the Vessel container: initVessel2 and addDeviceInfo fill Vessel's common
 * app values from TestDependency. Device and install ids join those values once the
 * device-register SDK has registered against a mock server. A second test checks that Vessel's
 * serial pool starts a second task only after the first has finished. The after hook stops the
 * server and clears the static inited flag of three classes by reflection.
 */
package com.quatetix.business_base.vessel

import com.bytedance.flutter.vessel.VesselEnvironment
import com.bytedance.flutter.vessel.VesselManager
import com.bytedance.flutter.vessel.dynamic.VesselDynamic
import com.bytedance.flutter.vessel.dynamic.network.BaseServerConfigManager
import com.bytedance.flutter.vessel.dynamic.pkg.BaseBundleManager
import com.quatetix.business_base.DependencyHolder
import com.quatetix.business_base.applog.AuroraAppContext
import com.quatetix.business_base.applog.TestDependency
import com.ss.android.deviceregister.DeviceRegister
import com.ss.android.deviceregister.DeviceRegisterManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VesselInitializerTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
        // Vessel dynamic is set up once per process: the next test's process starts without it.
        for (type in listOf(VesselDynamic::class.java, BaseServerConfigManager::class.java, BaseBundleManager::class.java)) {
            // The flag is static, so it is set with a null receiver; if a field is renamed,
            // getDeclaredField throws and the teardown fails.
            type.getDeclaredField("sInited").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    @Test
    fun vesselGetsTheAppInfoThenTheDeviceIdsOnceTheDeviceRegisters() {
        val app = RuntimeEnvironment.getApplication()
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)

        // App.startExtraBoot, then applyInitArguments before the device has registered
        VesselInitializer.initVessel2(app)
        VesselInitializer.addDeviceInfo(app)
        ShadowLooper.idleMainLooper()
        assertEquals("3889", VesselEnvironment.getCommonAppValue("appId"))
        assertEquals("xiaohe_doctor", VesselEnvironment.getCommonAppValue("appName"))
        assertEquals("local_test", VesselEnvironment.getCommonAppValue("channel"))

        // The device-register SDK registers with the register server (as AppLog starts it).
        server.enqueue(MockResponse().setBody("{\"device_id\":\"7001\",\"install_id\":\"9001\"}"))
        DeviceRegister.setRegisterUrls(arrayOf(server.url("/service/2/device_register/").toString()))
        DeviceRegisterManager.init(app, false, null, false, false, false)
        // The returned request is not checked; this call only waits up to five seconds for the
        // register request to arrive.
        server.takeRequest(5, TimeUnit.SECONDS)
        // The ids arrive asynchronously, so this polls up to 100 times at 20 ms each, about two
        // seconds, until installId turns up.
        for (i in 0 until 100) {
            if (VesselEnvironment.getCommonAppValue("installId") == "9001") break
            Thread.sleep(20)
        }
        assertEquals("7001", VesselEnvironment.getCommonAppValue("deviceId"))
        assertEquals("9001", VesselEnvironment.getCommonAppValue("installId"))
    }

    @Test
    fun theSerialPoolRunsOneTaskAfterTheOther() {
        val app = RuntimeEnvironment.getApplication()
        DependencyHolder.setDependency(TestDependency(app))
        AuroraAppContext.setupBasic(app)
        VesselInitializer.initVessel2(app)

        val serial = VesselManager.getInstance().threadPoolGetter.serialThreadPool
        val secondStarted = CountDownLatch(1)
        val done = CountDownLatch(2)
        var overlapped = true
        // The first task waits up to 300 ms for the second to start. On a serial pool the second
        // can't start yet, so await times out and overlapped becomes false. Because overlapped
        // starts true, the assertion also fails if the first task never runs.
        serial.execute { overlapped = secondStarted.await(300, TimeUnit.MILLISECONDS); done.countDown() }
        serial.execute { secondStarted.countDown(); done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        assertFalse(overlapped)
    }
}
