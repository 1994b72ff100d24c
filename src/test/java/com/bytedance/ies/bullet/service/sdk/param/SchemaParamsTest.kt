/*
 * Reads one schema, made of a URI and a launch bundle, through several typed param classes, each
 * given the schema, a key and a default. It checks the value each param settles on. When a param
 * cannot read a query value, the schema records that value under the param's name, and the lookup
 * moves on to the next source.
 */
package com.bytedance.ies.bullet.service.sdk.param

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.sdk.SdkSchemaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A container schema read into typed params: the URI query first, then the launch bundle, then
 * the default.
 */
@RunWith(RobolectricTestRunner::class)
class SchemaParamsTest {

    @Test
    fun schemaValuesBecomeTypedParams() {
        // show_mask is in both the query and the bundle, radius only in the bundle, and title in
        // neither, so each fallback step is exercised.
        val schema = SdkSchemaData(
            Uri.parse("bullet://lynxview?hide_nav_bar=1&nav_btn_type=2&bg_color=ff0000&popup_type=bottom&show_mask=maybe"),
            Bundle().apply { putInt("radius", 12); putBoolean("show_mask", true) }
        )
        assertEquals(true, BooleanParam(schema, "hide_nav_bar", false).value)
        val navBtn = NavBtnTypeParam(schema, "nav_btn_type", NavBtnType.NONE)
        // The query holds the number 2, which this param maps to an enum whose string form is
        // "report".
        assertEquals(NavBtnType.REPORT, navBtn.value)
        assertEquals("report", navBtn.asString())
        // The colour is given as six hex digits with no leading #, and it still parses to opaque
        // red.
        assertEquals(Color.RED, ColorParam(schema, "bg_color", null).value)
        assertEquals(PopupType.BOTTOM, PopupTypeParam(schema, "popup_type", PopupType.CENTER).value)
        // radius is not in the query, so the bundle's 12 is used.
        assertEquals(12, IntegerParam(schema, "radius", 0).value)

        // An unreadable query value is reported and the bundle is tried next.
        val mask = BooleanParam(schema, "show_mask", false)
        assertEquals(true, mask.value)
        assertEquals("maybe", schema.getInvalidValues()["show_mask"])

        val absent = StringParam(schema, "title", "default title")
        assertEquals("default title", absent.value)
        // isResolved is false when only the default was used; mask found its value in the bundle,
        // so it counts as resolved.
        assertFalse(absent.isResolved)
        assertTrue(mask.isResolved)
    }
}
