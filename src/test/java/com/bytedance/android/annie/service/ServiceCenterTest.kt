/*
 * Checks how ServiceCenter registrations by group decide what Annie.getService and
 * AnnieGlobalProps.getService return. A lookup for the "webcast" group resolves to its own
 * registration first, then to "host", then to a default. Registrations persist between tests, so
 * the @After step re-registers ShareServiceImpl under both "host" and "webcast".
 */
package com.bytedance.android.annie.service

import android.app.Activity
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.AnnieGlobalProps
import com.bytedance.android.annie.api.bridge.BridgeCallInfo
import com.bytedance.android.annie.service.share.ShareService
import com.bytedance.android.annie.service.share.ShareServiceImpl
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceCenterTest {
    private class Share : ShareService {
        override fun share(shareInfo: BridgeCallInfo, activity: Activity) {}
    }

    @After
    fun restore() {
        ServiceCenter.register(ShareService::class.java, ShareServiceImpl(), "host")
        ServiceCenter.register(ShareService::class.java, ShareServiceImpl(), "webcast")
    }

    @Test
    fun lookupGoesFromTheBusinessToTheHostToTheDefaultGroup() {
        Annie.init(RuntimeEnvironment.getApplication())
        // Before any custom registration in this test, the webcast lookup resolves to a
        // ShareServiceImpl.
        assertTrue(Annie.getService(ShareService::class.java, "webcast") is ShareServiceImpl)

        val host = Share()
        ServiceCenter.register(ShareService::class.java, host, "host")
        // With nothing custom under "webcast", the host's registration answers the webcast lookup.
        assertSame(host, Annie.getService(ShareService::class.java, "webcast"))

        val webcast = Share()
        ServiceCenter.register(ShareService::class.java, webcast, "webcast")
        // AnnieGlobalProps.getService without a group resolves through "webcast", while
        // Annie.getService without a group resolves through "host".
        assertSame(webcast, AnnieGlobalProps.getService(ShareService::class.java))
        assertSame(host, Annie.getService(ShareService::class.java))
        // Passing "host" to AnnieGlobalProps is rejected with IllegalArgumentException, and an
        // unknown group makes Annie.getService throw.
        assertThrows(IllegalArgumentException::class.java) { AnnieGlobalProps.getService(ShareService::class.java, "host") }
        assertThrows(RuntimeException::class.java) { Annie.getService(ShareService::class.java, "unknown") }
    }
}
