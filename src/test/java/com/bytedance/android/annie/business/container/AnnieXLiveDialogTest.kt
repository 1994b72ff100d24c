/*
 * Opens AnnieXLiveDialog from a popup schema and follows its page through loading and closing. The
 * schema goes into the arguments under "annie_x_inner_bundle_schema", with the page URL encoded as
 * its url parameter. The dialog loads that URL and keeps its status view visible until the web
 * client reports the page finished. closeSelf then removes the dialog and detaches its WebView.
 */
package com.bytedance.android.annie.business.container

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.bytedance.android.annie.Annie
import com.bytedance.ies.bullet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnnieXLiveDialogTest {
    @Test
    fun popupOfASchemaLoadsItsPageUnderTheLoadingViewAndClosesWithIt() {
        Annie.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = "https://pages.example/live/annie_x_popup.html"
        // Uri.encode escapes the page URL's ":" and "/", so the whole URL stays a single query
        // value of the schema.
        val schema = "sslocal://webcast_webview_popup?url=" + Uri.encode(page)
        val dialog = AnnieXLiveDialog().apply { arguments = Bundle().apply { putString("annie_x_inner_bundle_schema", schema) } }
        dialog.show(activity.supportFragmentManager, "annie_x")
        // Idling lets the show transaction and the first load run.
        ShadowLooper.idleMainLooper()

        val webView = dialog.getHybridView() as WebView
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        val status = dialog.requireView().findViewById<View>(R.id.status_view_container)
        assertEquals(View.VISIBLE, status.visibility)
        // Calling the client's onPageFinished directly plays the part of a completed load.
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        assertEquals(View.GONE, status.visibility)

        dialog.closeSelf()
        // Dismissal is posted, so the checks wait for the looper to idle.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
        assertNull(webView.parent)
    }
}
