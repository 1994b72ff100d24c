package com.bytedance.android.annie.bridge.method.calendar

import android.content.ContentResolver
import android.provider.CalendarContract
import com.bytedance.android.annie.bridge.method.abs.DeleteCalendarEventParamModel
import com.bytedance.android.annie.bridge.method.abs.DeleteCalendarEventResultModel

/**
 * Writes a page's calendar events: an event keeps the page's identifier as its iCalendar UID, by
 * which it is found again.
 */
object CaptureHandler {
    const val IDENTIFIER_COLUMN = CalendarContract.Events.UID_2445

    /** Deletes the events with the page's identifier; Failed when there is none. */
    fun deleteCalendarEvent(params: DeleteCalendarEventParamModel, resolver: ContentResolver): DeleteCalendarEventResultModel.Code {
        val identifier = params.identifier ?: return DeleteCalendarEventResultModel.Code.InvalidParam
        val deleted = resolver.delete(CalendarContract.Events.CONTENT_URI, "$IDENTIFIER_COLUMN = ?", arrayOf(identifier))
        return if (deleted > 0) DeleteCalendarEventResultModel.Code.Success else DeleteCalendarEventResultModel.Code.Failed
    }
}
