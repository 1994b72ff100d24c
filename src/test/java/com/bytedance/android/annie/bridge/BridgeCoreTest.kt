package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.bridge.method.GetContainerIdMethod
import com.bytedance.android.annie.bridge.method.StorageMethods
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeCoreTest {
    private fun factory(make: () -> StatefulBridgeMethod<*, *>) = object : StatefulBridgeMethod.Factory {
        override fun create() = make()
    }

    @Test
    fun pageCallRunsTheRegisteredMethodAndGetsItsAnswer() {
        val page = BridgeTestPage()
        val component = page.component
        page.host.registerEvent("getContainerID", factory { GetContainerIdMethod(component) })

        val answer = page.call("getContainerID")

        assertEquals(component.getContainerId(), answer.getString("containerID"))
        assertEquals(1, answer.getInt("code"))
    }

    @Test
    fun storedItemIsReadBackAndUnknownMethodFails() {
        val page = BridgeTestPage()
        page.host.registerEvent("setStorageItem", factory { StorageMethods.SetStorageItemMethod() })
        page.host.registerEvent("getStorageItem", factory { StorageMethods.GetStorageItemMethod() })

        assertEquals(1, page.call("setStorageItem", JSONObject().put("key", "k").put("data", "v")).getInt("code"))
        assertEquals("v", page.call("getStorageItem", JSONObject().put("key", "k")).getString("data"))
        assertEquals(-2, page.call("noSuchMethod").getInt("code"))
    }
}
