package com.bytedance.ies.bullet.service.popup

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.sdk.param.PopupType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A popup's size and type as PopupConfig reads them from its schema (720 x 1280 px screen, 2 px a dp).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PopupConfigTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun config(query: String) = PopupConfig("live", Uri.parse("bullet://popup?$query"), Bundle(), activity)

    @Test
    fun percentSizesWinOverDpAndOversizeIsUnset() {
        val percent = config("width_percent=50&width=100&height_percent=50")
        assertEquals(360, percent.resolvedHeight)
        assertEquals(percent.screenHeight / 2, percent.maxPosition)

        val dp = config("width=400&height=300")
        // 400 dp is wider than the screen: the width is left unset.
        assertEquals(-1, dp.resolvedHeight)
        assertEquals(600, dp.maxPosition)
        // Without a gravity value, 20 % of the content height.
        assertEquals(120, dp.gravity)
        assertEquals(PopupType.CENTER, dp.popupType)
    }

    @Test
    fun draggableBottomPopupKeepsItsOffsetInTheFreeSpace() {
        val drag = config("popup_type=bottom&drag_by_gesture=1&height=300&drag_height_percent=100&up_offset_height=1000")
        assertEquals(PopupType.DRAGGABLE, drag.popupType)
        assertTrue(drag.isDraggable)
        assertEquals(drag.screenHeight, drag.maxCount)
        // 1000 dp is more than the space above the content: the offset stops at that space.
        assertEquals(drag.screenHeight - 600, drag.heightOffset)

        // A drag height below the content's falls back to a fixed bottom popup.
        val low = config("popup_type=bottom&drag_by_gesture=1&height=300&drag_height=200")
        assertEquals(PopupType.BOTTOM, low.popupType)
        assertFalse(low.isDraggable)

        val aligned = config("popup_type=bottom&bottom_aligned=1&height=300")
        assertEquals(PopupType.DRAGGABLE, aligned.popupType)
        assertEquals(599, aligned.maxCount)
        assertEquals(-1, aligned.topMargin)
    }
}
