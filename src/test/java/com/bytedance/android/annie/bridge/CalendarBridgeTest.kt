/*
 * Runs the calendar bridge methods end to end against an in-memory calendar content provider that
 * is registered under the calendar authority. The provider keeps three tables, each picked by the
 * first path segment of the URI. It filters rows by a single-clause selection and numbers new rows
 * by table size. The test grants both calendar permissions, then calls create, read, delete and
 * read again through a BridgeTestPage. The order matters, because each call works on the rows the
 * previous call left.
 */
package com.bytedance.android.annie.bridge

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import com.bytedance.android.annie.bridge.method.calendar.CreateCalendarEventMethod
import com.bytedance.android.annie.bridge.method.calendar.DeleteCalendarMethod
import com.bytedance.android.annie.bridge.method.calendar.ReadCalendarMethod
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The calendar group against a device calendar: an event created by the page is read back and
 * deleted by its identifier.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarBridgeTest {
    /** The device calendar: one writable calendar; rows matched by "column = ?" / "column >= ?". */
    class DeviceCalendar : ContentProvider() {
        /**
         * The calendars table starts with one calendar with id 1 and owner access, so an event has
         * somewhere to go; the events and reminders tables start empty.
         */
        private val tables = mutableMapOf("calendars" to mutableListOf(ContentValues().apply {
            put(CalendarContract.Calendars._ID, 1L)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
        }), "events" to mutableListOf(), "reminders" to mutableListOf<ContentValues>())

        /**
         * The selection is split on spaces into a column and an operator, so "event_id = ?" gives
         * ("event_id", "="). A null selection keeps every row, and a row without that column is
         * dropped. "=" compares strings with the first argument, and any other operator compares
         * the two as ints. For example, "begin >= ?" with the argument "100" keeps a row whose
         * value is "150".
         */
        private fun rows(uri: Uri, selection: String?, args: Array<String>?) = tables.getValue(uri.pathSegments[0]).filter { row ->
            val (column, op) = selection?.split(" ")?.let { it[0] to it[1] } ?: return@filter true
            val value = row.getAsString(column) ?: return@filter false
            if (op == "=") value == args!![0] else value.toInt() >= args!![0].toInt()
        }

        override fun onCreate() = true

        /**
         * The cursor carries only the requested projection, and each matching row is copied column
         * by column in that order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows(uri, selection, args).forEach { row -> addRow(projection!!.map { row.get(it) }) } }

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val table = tables.getValue(uri.pathSegments[0])
            // Ids count up from the table size, so the first event gets 1 and the second gets 2.
            val id = table.size + 1L
            // The incoming values are copied before "_id" is added, so the stored row does not
            // share the caller's ContentValues.
            table.add(ContentValues(values).apply { put("_id", id) })
            // The returned URI ends in the new id, for example .../events/1.
            return ContentUris.withAppendedId(uri, id)
        }

        override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
            // Matches are collected before anything is removed, and their count is returned as the
            // number of deleted rows.
            val gone = rows(uri, selection, args)
            tables.getValue(uri.pathSegments[0]).removeAll(gone)
            return gone.size
        }

        override fun getType(uri: Uri): String? = null

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun createdEventIsReadBackAndDeletedByItsIdentifier() {
        // The provider has to be in place before the page calls any calendar method.
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val page = BridgeTestPage()

        val created = page.call("createCalendarEvent", JSONObject().put("identifier", "live-7").put("title", "Live at 8")
            .put("startDate", 1_000_000L).put("endDate", 2_000_000L).put("alarmOffset", 600_000))
        assertEquals(1, created.getInt("code"))
        val read = page.call("readCalendarEvent", JSONObject().put("identifier", "live-7"))
        assertEquals("Live at 8", read.getString("title"))
        assertEquals(600_000, read.getInt("alarmOffset"))
        // Deleting by the same identifier answers code 1, and a read afterwards answers code 0
        // because no event is left.
        assertEquals(1, page.call("deleteCalendarEvent", JSONObject().put("identifier", "live-7")).getInt("code"))
        assertEquals(0, page.call("readCalendarEvent", JSONObject().put("identifier", "live-7")).getInt("code"))
    }
}
