/*
 * Drives a BridgeTestPage, which loads a card and sends calls through its JsBridge2 interface, to
 * check what the card's bridge host has registered. A registered method answers with code 1, a
 * stored item reads back, and an unknown name answers -2. A webcast card lacks checkPermission.
 */
package com.bytedance.android.annie.bridge

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A card's bridge host registers Annie's bridge groups for its page, whose calls reach them.
 */
@RunWith(RobolectricTestRunner::class)
class BridgeCoreTest {
    @Test
    fun pageCallRunsTheRegisteredMethodAndGetsItsAnswer() {
        val page = BridgeTestPage()

        val answer = page.call("getContainerID")

        // The answer's containerID must match the id the loaded component itself reports.
        assertEquals(page.component.getContainerId(), answer.getString("containerID"))
        assertEquals(1, answer.getInt("code"))
    }

    @Test
    fun storedItemIsReadBackAndUnknownMethodFails() {
        val page = BridgeTestPage()

        assertEquals(1, page.call("setStorageItem", JSONObject().put("key", "k").put("data", "v")).getInt("code"))
        assertEquals("v", page.call("getStorageItem", JSONObject().put("key", "k")).getString("data"))
        assertEquals(-2, page.call("noSuchMethod").getInt("code"))
    }

    @Test
    fun webcastPagesGetOnlyTheBaseMethods() {
        val page = BridgeTestPage(bizKey = "webcast")

        assertEquals(1, page.call("getContainerID").getInt("code"))
        // checkPermission answers on host pages, but for the webcast business it answers -2, the
        // same as an unknown method.
        assertEquals(-2, page.call("checkPermission", JSONObject().put("permission", "camera")).getInt("code"))
    }
}
