/*
 * Calls the container UI bridge methods from a BridgeTestPage hosted in a page container or a
 * popup, and checks the effect on the fragment, the activity window or the popup. Each test builds
 * its own page, so no state carries over between tests.
 */
package com.bytedance.android.annie.bridge

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.android.annie.R
import com.bytedance.android.annie.bridge.method.LoadingMethods
import com.bytedance.android.annie.bridge.method.SetForbidRightBackMethod
import com.bytedance.android.annie.bridge.method.SetTitleMethod
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Container UI control as the page in a page container or a popup calls it.
 */
@RunWith(RobolectricTestRunner::class)
class ContainerBridgeTest {
    @Test
    fun pageSetsItsContainersTitleBackSwipeAndLoadingView() {
        val page = BridgeTestPage(inContainer = true)
        val fragment = page.fragment!!

        page.call("setTitle", JSONObject().put("title", "Room 7"))
        assertEquals("Room 7", fragment.requireView().findViewById<TextView>(R.id.annie_title).text.toString())
        // The flag arrives as the string "1", and after this call the fragment reports that it
        // cannot be closed.
        page.call("setSideslip", JSONObject().put("forbid_right_back", "1"))
        assertFalse(fragment.isCloseable())
        val loading = fragment.requireView().findViewById<View>(R.id.annie_loading_layout)
        // showLoading answers code 1 and shows annie_loading_layout, and hideLoading sets that
        // layout to GONE.
        assertEquals(1, page.call("showLoading", JSONObject().put("text", "wait")).getInt("code"))
        assertEquals(View.VISIBLE, loading.visibility)
        page.call("hideLoading")
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun pageSetsItsBarColorsAndKeepsItsTitleAndCard() {
        val page = BridgeTestPage(inContainer = true)
        val fragment = page.fragment!!

        // setContainer reads its options from the nested "pageUI" object, not from the top level.
        page.call("setContainer", JSONObject().put("pageUI", JSONObject().put("title", "Room 7").put("titleColor", "#ff0000")
            .put("navBarColor", "#00ff00").put("statusBarBgColor", "#0000ff")))
        assertEquals("Room 7", fragment.requireView().findViewById<TextView>(R.id.annie_title).text.toString())
        // Restyling keeps the same component in the fragment instead of replacing the card.
        assertSame(page.component, fragment.getComponent())
        // statusBarBgColor "#0000ff" ends up as Color.BLUE on the activity window.
        assertEquals(Color.BLUE, page.activity.window.statusBarColor)
    }

    @Test
    fun pageClosesAContainerByItsId() {
        val page = BridgeTestPage(inContainer = true)

        // The id passed is the session key of the fragment's own container parameters, so the call
        // matches this container and finishes its activity.
        page.call("closeAndOpen", JSONObject().put("containerID", page.fragment!!.getAnnieContainerParam()!!.sessionKey))
        assertTrue(page.activity.isFinishing)
    }

    @Test
    fun pageInAPopupClosesThePopup() {
        val page = BridgeTestPage(inPopup = true)

        assertEquals(1, page.call("close").getInt("code"))
        // The popup is dismissed through the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.popup!!.isAdded)
        // Closing the popup leaves the host activity running.
        assertFalse(page.activity.isFinishing)
    }

    @Test
    fun pageInAPopupSetsItsPullDown() {
        val page = BridgeTestPage(inPopup = true)

        // The height is nested under "args", while dialogPullDownClose reads its flag at the top
        // level. The flag 1 becomes pullDownClose = true.
        page.call("pull_down_height", JSONObject().put("args", JSONObject().put("pull_down_height", 120)))
        page.call("dialogPullDownClose", JSONObject().put("pull_down_close", 1))
        assertEquals(120, page.popup!!.param!!.pullDownHeight)
        assertTrue(page.popup!!.param!!.pullDownClose)
    }
}
