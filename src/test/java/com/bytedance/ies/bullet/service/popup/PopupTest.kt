/*
 * Opens popups from schema URIs over a Robolectric activity fixed at 360×640 dp and xhdpi, where
 * one dp is two pixels, and checks the results through the popup's container view. Each case
 * builds its popup with open, then moves the main looper's clock with idleFor so the enter or exit
 * animation runs to its end before translation or alpha is read. The session a popup registers in
 * BulletContextManager is looked up by its id while the popup is shown. It is checked again after
 * the popup closes or its activity is recreated.
 */
package com.bytedance.ies.bullet.service.popup

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.bullet.R
import com.bytedance.ies.bullet.container.popup.ui.round.RoundFrameLayout
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.service.popup.ui.AbsPopupFragment
import com.bytedance.ies.bullet.service.popup.ui.animation.FadePopupAnimation
import com.bytedance.ies.bullet.service.popup.ui.animation.HorizontalSlidePopupAnimation
import com.bytedance.ies.bullet.service.popup.ui.animation.VerticalSlidePopupAnimation
import com.bytedance.ies.bullet.service.sdk.param.PopupType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A popup opened from its schema over an activity: sized, placed, rounded and animated as the
 * schema says, closed by its exit animation, its session released.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PopupTest {

    private fun open(query: String): Pair<FragmentActivity, AbsPopupFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val popup = AbsPopupFragment.show(activity, "live", Uri.parse("bullet://popup?$query"))
        // Showing only queues a fragment transaction, so it is run here to make the popup's views
        // exist before the caller reads them.
        activity.supportFragmentManager.executePendingTransactions()
        return activity to popup
    }

    /**
     * Moves the main looper's clock forward, so animations and posted work due within that many
     * milliseconds run.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun bottomPopupSlidesUpWithItsSchemaConfigAndClosesDown() {
        // The 250 ms waits below are long enough for both the enter and the exit animation with
        // animation_duration=0.2.
        val (_, popup) = open("popup_type=bottom&width_percent=80&height=300&radius=8&animation_duration=0.2")
        val round = popup.popupContainerView.findViewById<RoundFrameLayout>(R.id.bullet_popup_round)
        val params = round.layoutParams as FrameLayout.LayoutParams
        // 80 % of the 720 px screen; 300 dp at xhdpi.
        assertEquals(576, params.width)
        assertEquals(600, params.height)
        // A bottom popup is pinned to the bottom edge and centred across it, with room left by the
        // 80 % width.
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, params.gravity)
        // A bottom popup in portrait gets the vertical slide; in landscape it gets a horizontal
        // one, as the third case shows.
        assertTrue(popup.popupAnimation is VerticalSlidePopupAnimation)
        // Only the top corners are rounded (8 dp).
        assertArrayEquals(floatArrayOf(16f, 16f, 16f, 16f, 0f, 0f, 0f, 0f), (round.background as GradientDrawable).cornerRadii, 0f)

        // The enter animation slides the popup up from one screen height below.
        assertEquals(1280f, popup.popupContainerView.translationY)
        // The start offset checked above is 1280 px, the 640 dp screen height at two pixels per
        // dp; after the animation the popup rests at 0.
        idleFor(250)
        assertEquals(0f, popup.popupContainerView.translationY)
        // The popup's container is registered under its session id, so the manager hands back the
        // very same object while the popup is shown.
        val sessionId = popup.popupConfig.container.sessionId
        assertSame(popup.popupConfig.container, BulletContextManager.getInstance().getContext(sessionId))

        // Closing runs the exit animation first: the popup slides back down to 1280 px before the
        // fragment is removed and its session is dropped.
        popup.close()
        idleFor(250)
        assertEquals(1280f, popup.popupContainerView.translationY)
        assertFalse(popup.isAdded)
        assertNull(BulletContextManager.getInstance().getContext(sessionId))
    }

    @Test
    fun centerPopupFadesRoundsEveryCornerAndClosesOnTouchOutside() {
        // close_by_mask=1 lets a click on the container view close the popup, which happens at the
        // end of this case.
        val (_, popup) = open("popup_type=center&radius=4&close_by_mask=1")
        val round = popup.popupContainerView.findViewById<RoundFrameLayout>(R.id.bullet_popup_round)
        assertTrue(popup.popupAnimation is FadePopupAnimation)
        assertEquals(Gravity.CENTER, (round.layoutParams as FrameLayout.LayoutParams).gravity)
        // radius=4 dp becomes 8 px in all eight corner radius values, an x and a y for each of the
        // four corners, because a centre popup rounds every corner.
        assertArrayEquals(FloatArray(8) { 8f }, (round.background as GradientDrawable).cornerRadii, 0f)
        assertEquals(0f, popup.popupContainerView.alpha)
        // No animation_duration is given here, so the 350 ms wait has to outlast the fade's
        // default duration.
        idleFor(350)
        assertEquals(1f, popup.popupContainerView.alpha)

        // While the keyboard shows, the centre popup sits on it: pinned to the bottom and lifted.
        popup.popupAnimation.adjustPosition(true, 400, null)
        // A keyboard height of 400 becomes a translation of −400 px, which lifts the content by
        // exactly that much.
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (round.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(-400f, popup.popupContainerView.translationY)
        // Hiding the keyboard, with height 0, restores centre gravity and clears the lift.
        popup.popupAnimation.adjustPosition(false, 0, null)
        assertEquals(Gravity.CENTER, (round.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(0f, popup.popupContainerView.translationY)

        // The click lands on the container, and close_by_mask turns it into a close; the fade then
        // runs back to 0 before the fragment goes.
        popup.popupContainerView.performClick()
        idleFor(350)
        assertEquals(0f, popup.popupContainerView.alpha)
        assertFalse(popup.isAdded)
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    fun bottomPopupSlidesInFromTheSideInLandscape() {
        // height_percent=50 sizes the popup from the screen instead of from a dp height; only the
        // animation is checked here.
        val (_, popup) = open("popup_type=bottom&height_percent=50")
        assertTrue(popup.popupAnimation is HorizontalSlidePopupAnimation)
        // The landscape screen is 640 dp wide at xhdpi, so the enter slide starts 1280 px to the
        // side, one screen width away.
        assertEquals(1280f, popup.popupContainerView.translationX)
        idleFor(350)
        assertEquals(0f, popup.popupContainerView.translationX)
    }

    @Test
    fun popupRecreatedWithItsActivityKeepsItsSchemaConfig() {
        // The controller is kept, unlike in open, because recreate needs it to tear down and
        // rebuild the same activity.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val shown = AbsPopupFragment.show(controller.get(), "live", Uri.parse("bullet://popup?popup_type=bottom&height=300"))
        controller.get().supportFragmentManager.executePendingTransactions()
        val oldSession = shown.popupConfig.container.sessionId

        // Recreation destroys the activity and its popup and builds new ones; the restored popup
        // is expected to read popup_type and height back from its schema.
        controller.recreate()
        // single() also checks that recreation left exactly one fragment, so no duplicate popup
        // was added.
        val popup = controller.get().supportFragmentManager.fragments.single() as AbsPopupFragment
        assertTrue(popup.dialog!!.isShowing)
        assertEquals(PopupType.BOTTOM, popup.popupConfig.popupType)
        val round = popup.popupContainerView.findViewById<RoundFrameLayout>(R.id.bullet_popup_round)
        // height=300 again gives 600 px at two pixels per dp.
        assertEquals(600, (round.layoutParams as FrameLayout.LayoutParams).height)
        // The old popup's session went with it; the new one has its own.
        assertNull(BulletContextManager.getInstance().getContext(oldSession))
        assertSame(popup.popupConfig.container, BulletContextManager.getInstance().getContext(popup.popupConfig.container.sessionId))
    }
}
