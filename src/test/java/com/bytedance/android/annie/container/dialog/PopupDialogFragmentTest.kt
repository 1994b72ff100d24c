/*
 * Opens PopupDialogFragment from a schema and checks its layout and how it asks the page to close.
 * The open helper binds a HybridPopupParamVo to the schema, passes it as a parcelable under
 * "hybrid_pop_vo_new", shows the popup and idles the looper. pageView reaches the WebView through
 * hybridContainer. Close requests are observed as the scripts the WebView was asked to evaluate.
 */
package com.bytedance.android.annie.container.dialog

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.R
import com.bytedance.android.annie.scheme.convert.HybridSchemeData
import com.bytedance.android.annie.scheme.vo.refactor.HybridPopupParamVo
import com.bytedance.android.livesdk.pannel.SheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PopupDialogFragmentTest {
    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        Annie.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Opens the popup of a schema as the containers read it: its options in "hybrid_pop_vo_new". */
    private fun open(page: String, vararg query: Pair<String, String>): PopupDialogFragment {
        // The page URL is appended first, then each extra option pair in order.
        val uri = Uri.parse("sslocal://webcast_webview_popup").buildUpon().appendQueryParameter("url", page)
            .apply { query.forEach { appendQueryParameter(it.first, it.second) } }.build()
        // bindContext reads the popup options from the parsed schema.
        val param = HybridPopupParamVo().apply { bindContext(HybridSchemeData(uri = uri)) }
        val popup = PopupDialogFragment().apply { arguments = Bundle().apply { putParcelable("hybrid_pop_vo_new", param) } }
        popup.show(activity.supportFragmentManager, "popup")
        ShadowLooper.idleMainLooper()
        return popup
    }

    /**
     * The hybridContainer is non-null only after the popup has been shown and the looper idled,
     * which the open helper does.
     */
    private fun pageView(popup: PopupDialogFragment) = popup.hybridContainer!!.getHybridView() as WebView

    @Test
    fun bottomPopupIsLaidOutFromItsSchemaAndClosesWhenPulledDown() {
        val page = "https://pages.example/live/bottom.html"
        val popup = open(page, "gravity" to "bottom", "height" to "300")
        // The height is given in dp and converted with rounding. At density 2, 300 * 2 + 0.5 =
        // 600.5, which truncates to 600 pixels.
        val density = activity.resources.displayMetrics.density

        // "gravity=bottom" yields bottom gravity that is also centred horizontally.
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, popup.dialog!!.window!!.attributes.gravity)
        assertEquals((300 * density + 0.5f).toInt(), popup.requireView().findViewById<View>(R.id.realHybridContainer).layoutParams.height)
        val webView = pageView(popup)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // The drag ends with the sheet hidden; the page's scripts are read task by task, as the page
        // gets the close event and then, when the popup goes, the business-end event.
        (popup.dialog as SheetDialog).behavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Each later script overwrites lastEvaluatedJavascript, so the loop runs one main-looper
        // task at a time and records the script after each. The cap of 1000 tasks keeps a popup
        // that never goes from looping forever.
        val scripts = mutableListOf<String?>()
        while (popup.isAdded && scripts.size < 1000) {
            shadowOf(activity.mainLooper).runOneTask()
            scripts.add(shadowOf(webView).lastEvaluatedJavascript)
        }
        // Any tasks still queued after the popup has gone are drained before the checks.
        ShadowLooper.idleMainLooper()

        assertFalse(popup.isAdded)
        // Somewhere in the recorded sequence, the page was told to close with type "pull_down".
        assertTrue(scripts.toString(), scripts.any { it?.contains("\"containerShouldClose\",{detail:{\"type\":\"pull_down\"}}") == true })
        // The last script holds the business-end event, whose slash is escaped as "\/" in its
        // JSON.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript, shadowOf(webView).lastEvaluatedJavascript.contains("\"live\\/business-end\""))
    }

    @Test
    fun maskTapOnAPopupThatMayNotBeCancelledAsksThePageToClose() {
        // "mask_click_disable=1" makes a tap on the mask a request to the page instead of a
        // dismissal.
        val popup = open("https://pages.example/live/modal.html", "mask_click_disable" to "1")
        val webView = pageView(popup)

        // dialogRoot is the view that receives the mask tap.
        popup.requireView().findViewById<View>(R.id.dialogRoot).performClick()
        ShadowLooper.idleMainLooper()

        // The dialog stays showing, and the page receives a close event with type "mask_click".
        assertTrue(popup.dialog!!.isShowing)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"containerShouldClose\",{detail:{\"type\":\"mask_click\"}}"))
    }
}
