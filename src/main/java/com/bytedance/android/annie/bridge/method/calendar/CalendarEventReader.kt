package com.bytedance.android.annie.bridge.method.calendar

import android.content.ContentResolver
import android.provider.CalendarContract
import com.bytedance.android.annie.bridge.method.abs.CalendarEventIdParamModel
import com.bytedance.android.annie.bridge.method.abs.ReadCalendarEventResultModel

/**
 * Reads a page's calendar event back by the identifier it was created with, with its first
 * reminder as the alarm offset.
 */
object CalendarEventReader {
    fun queryCalendarEvents(params: CalendarEventIdParamModel, resolver: ContentResolver): ReadCalendarEventResultModel? {
        val identifier = params.identifier ?: return ReadCalendarEventResultModel().apply {
            code = ReadCalendarEventResultModel.Code.InvalidParam
            msg = "identifier is null"
        }
        val columns = arrayOf(
            CalendarContract.Events._ID, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DURATION
        )
        val cursor = resolver.query(CalendarContract.Events.CONTENT_URI, columns, "${CaptureHandler.IDENTIFIER_COLUMN} = ?", arrayOf(identifier), null)
            ?: return null
        cursor.use {
            if (!it.moveToFirst()) {
                return ReadCalendarEventResultModel().apply {
                    code = ReadCalendarEventResultModel.Code.Failed
                    msg = "no event with identifier $identifier"
                }
            }
            val eventId = it.getLong(0)
            return ReadCalendarEventResultModel().apply {
                code = ReadCalendarEventResultModel.Code.Success
                startDate = it.getLong(1)
                // A repeating event is kept with the duration ("P<seconds>S") instead of its end.
                endDate = if (it.isNull(2)) it.getString(6)?.removeSurrounding("P", "S")?.toLongOrNull()
                    ?.let { seconds -> it.getLong(1) + seconds * 1000 } else it.getLong(2)
                title = it.getString(3)
                notes = it.getString(4)
                location = it.getString(5)
                alarmOffset = resolver.query(CalendarContract.Reminders.CONTENT_URI, arrayOf(CalendarContract.Reminders.MINUTES),
                    "${CalendarContract.Reminders.EVENT_ID} = ?", arrayOf(eventId.toString()), null)?.use { reminders ->
                    if (reminders.moveToFirst()) reminders.getLong(0) * 60_000 else null
                }
            }
        }
    }
}
