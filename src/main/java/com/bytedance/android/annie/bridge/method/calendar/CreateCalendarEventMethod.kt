/*
 * Checks the page's arguments and makes sure both calendar permissions are held, asking the user
 * through the permission service when they are not. It then runs the calendar query and inserts on
 * an IO thread and reports back on the main thread. Every outcome the code handles ends in a
 * single finish call with a result code and message. The event goes into the first calendar the
 * provider lists with contributor access or higher, and a reminder row is added only when an alarm
 * offset is given.
 */
package com.bytedance.android.annie.bridge.method.calendar

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.provider.CalendarContract
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.bridge.method.abs.AbsCreateCalendarEventMethod
import com.bytedance.android.annie.bridge.method.abs.CreateCalendarEventParamModel
import com.bytedance.android.annie.bridge.method.abs.CreateCalendarEventResultModel
import com.bytedance.android.annie.service.permission.PermissionCallback
import com.bytedance.android.annie.service.permission.PermissionService
import com.bytedance.android.annie.bridge.method.permission.PermissionStatus
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.CallContext
import com.bytedance.ies.xbridge.utils.ActivityHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone

/**
 * Adds a page's event to the first writable calendar, with the page's identifier (see
 * CaptureHandler), its alarm as a reminder and its repeat rule; the calendar permissions are asked
 * for first, as deleteCalendarEvent does.
 */
class CreateCalendarEventMethod : AbsCreateCalendarEventMethod<CreateCalendarEventParamModel, CreateCalendarEventResultModel> {
    /**
     * Page container handed to the permission request; it stays null when neither constructor
     * supplies one.
     */
    private var container: HybridFragment? = null

    constructor(container: HybridFragment? = null) : super() {
        this.container = container
    }

    /**
     * Looks the container up in the registry instead of taking it directly.
     */
    constructor(providerFactory: ContextRegistry) : super() {
        container = providerFactory.getInstance(HybridFragment::class.java)
    }

    override fun invoke(params: CreateCalendarEventParamModel, context: CallContext) {
        // Both dates are required even for repeating events, because insert computes the duration
        // from them.
        if (params.identifier.isNullOrEmpty() || params.startDate == null || params.endDate == null) {
            finish(CreateCalendarEventResultModel.Code.InvalidParam, "identifier, startDate and endDate are required")
            return
        }
        val resolver = context.context.contentResolver
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val permissionService = Annie.getService(PermissionService::class.java)
        // When both permissions are already held, the user is not asked again.
        if (permissionService.hasPermissions(context.context, *permissions)) {
            createInBackground(params, resolver)
            return
        }
        // Asking for permissions needs an activity; without one the call ends as NoPermission.
        val activity = ActivityHelper.getActivity(context.context) ?: run {
            finish(CreateCalendarEventResultModel.Code.NoPermission, "no activity to ask for the calendar permission")
            return
        }
        permissionService.requestPermissions(activity, container, object : PermissionCallback {
            // Only the overall granted flag is used; the per-permission statuses are ignored.
            override fun onPermissionResult(granted: Boolean, statuses: Map<String, PermissionStatus>) {
                if (granted) createInBackground(params, resolver) else finish(CreateCalendarEventResultModel.Code.NoPermission, "user denied permission")
            }
        }, *permissions)
    }

    private fun createInBackground(params: CreateCalendarEventParamModel, resolver: ContentResolver) {
        // The provider query and inserts run on the IO scheduler and the result is delivered on
        // the main thread; an exception thrown inside insert ends the call as Failed with its
        // message.
        Single.fromCallable { insert(params, resolver) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ created ->
                if (created) finish(CreateCalendarEventResultModel.Code.Success, "create Success")
                else finish(CreateCalendarEventResultModel.Code.Failed, "no writable calendar")
            }, { finish(CreateCalendarEventResultModel.Code.Failed, it.message) })
    }

    private fun insert(params: CreateCalendarEventParamModel, resolver: ContentResolver): Boolean {
        // Takes the id of the first row the provider returns with an access level at or above
        // contributor, in the provider's default order; a null cursor or no rows returns false,
        // which is reported as no writable calendar.
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ?", arrayOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR.toString()), null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CaptureHandler.IDENTIFIER_COLUMN, params.identifier)
            put(CalendarContract.Events.DTSTART, params.startDate)
            // Repeating events get a DURATION instead of DTEND, in whole seconds: start 1_000 and
            // end 5_401_500 give 5_400_500 / 1000 = 5400, so "P5400S", with the leftover
            // milliseconds dropped.
            if (params.repeatFrequency == null) put(CalendarContract.Events.DTEND, params.endDate)
            else put(CalendarContract.Events.DURATION, "P${(params.endDate!! - params.startDate!!) / 1000}S")
            put(CalendarContract.Events.TITLE, params.title)
            // Notes and url are joined by a newline with nulls skipped; with both null the
            // description is empty.
            put(CalendarContract.Events.DESCRIPTION, listOfNotNull(params.notes, params.url).joinToString("\n"))
            put(CalendarContract.Events.EVENT_LOCATION, params.location)
            // A missing allDay counts as not all-day.
            put(CalendarContract.Events.ALL_DAY, if (params.allDay == true) 1 else 0)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            // Builds the rule, e.g. frequency "weekly" with no interval and count 3 gives
            // FREQ=WEEKLY;INTERVAL=1;COUNT=3; without a count no COUNT part is added.
            params.repeatFrequency?.let { frequency ->
                put(CalendarContract.Events.RRULE, "FREQ=${frequency.uppercase()};INTERVAL=${params.repeatInterval ?: 1}" +
                    (params.repeatCount?.let { ";COUNT=$it" } ?: ""))
            }
        }
        // A null uri from the event insert counts as failure.
        val event = resolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return false
        // The offset is in milliseconds and becomes whole minutes, e.g. 900_000 gives 15. The
        // event id is the last path segment of the returned uri. The reminder insert's result is
        // not checked, so the call still succeeds if that insert returns null.
        params.alarmOffset?.let { offset ->
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, event.lastPathSegment?.toLong())
                put(CalendarContract.Reminders.MINUTES, offset / 60_000)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            })
        }
        return true
    }

    /**
     * Wraps the code and message into the result model and hands it to finishWithResult.
     */
    private fun finish(code: CreateCalendarEventResultModel.Code, msg: String?) {
        finishWithResult(CreateCalendarEventResultModel().apply {
            setCode(code)
            setMsg(msg)
        })
    }
}
