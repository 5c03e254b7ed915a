/*
 * Keeps one app-owned calendar in the system calendar provider and looks up events by title. The
 * calendar is identified by a fixed account name and type. getOrCreateCalendarId first queries for
 * a row matching both, and only when none is found inserts one and queries again to read the id
 * the provider assigned. Inserts go through a sync-adapter URI, since the provider only lets sync
 * adapters create calendars. Failures are swallowed and come back as -1 or null instead of being
 * thrown.
 */
package com.quanetia.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Holds no state; the calendar's identity comes only from these constants, so changing
 * ACCOUNT_NAME or ACCOUNT_TYPE hides existing calendars from queryCalendarId and a new calendar
 * gets created.
 */
object CalendarHelper {

    private const val ACCOUNT_NAME = "owner@calendar.example"
    private const val DISPLAY_NAME = "心岛日记"
    private const val ACCOUNT_TYPE = "com.quanetia.xindao"
    private const val CALENDAR_NAME = "xindao"

    /**
     * Returns the _ID of the first calendar row with this app's account name and type.
     * Returns -1 on a null or empty cursor or on any exception.
     */
    private fun queryCalendarId(context: Context): Int {
        try {
            return context.contentResolver.query(
                getCalendarUri(), null,
                "${CalendarContract.Calendars.ACCOUNT_NAME} = ? AND ${CalendarContract.Calendars.ACCOUNT_TYPE} = ?",
                arrayOf(ACCOUNT_NAME, ACCOUNT_TYPE), null
            )
                ?.use { cursor ->
                    return if (cursor.count > 0) {
                        // If several calendars share the account, only the first row in provider
                        // order is used.
                        cursor.moveToFirst()
                        cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
                    } else -1
                } ?: -1
        } catch (e: Exception) {
        }
        return -1
    }

    /**
     * Returns the id of the app's calendar, creating the calendar first if it is missing, or -1.
     */
    private fun getOrCreateCalendarId(context: Context): Int {
        var calendarId: Int = queryCalendarId(context)
        if (calendarId < 0) {
            // Queries again instead of using insertCalendar's Long row id; a failed insert (-1)
            // skips the second query and gives -1.
            calendarId = if (insertCalendar(context) >= 0) queryCalendarId(context) else -1
        }
        return calendarId
    }

    /**
     * Builds a visible, synced calendar with owner access in the device's default time zone.
     * Returns the row id parsed from the result URI, or -1 when the provider returns null.
     */
    private fun insertCalendar(context: Context): Long {

        val timeZone: TimeZone = TimeZone.getDefault()

        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, DISPLAY_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER
            )
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id);
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        }

        val calendarUri: Uri = getCalendarUri()

        var uri = calendarUri
        // CALLER_IS_SYNCADAPTER together with the account name and type marks this as a sync
        // adapter write; the provider rejects calendar inserts without them.
        uri = uri.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
            .build()

        val result = context.contentResolver.insert(uri, values)
        return result?.let { ContentUris.parseId(result) } ?: -1
    }

    private fun getReminderUri(): Uri? {
        return CalendarContract.Reminders.CONTENT_URI
    }

    private fun getEventUri(): Uri? {
        return CalendarContract.Events.CONTENT_URI
    }

    private fun getCalendarUri(): Uri {
        return CalendarContract.Calendars.CONTENT_URI
    }

    /**
     * The first event titled [title] in the system calendar, as (start time in ms, event id); null
     * when there is none or the calendar can't be read.
     */
    fun findEvent(context: Context, title: String): Pair<Long, Long>? {
        try {
            // Matches the title exactly in every calendar, not only in this app's calendar, and
            // returns only the first row; the projection order makes column 0 DTSTART and column 1
            // _ID.
            return context.contentResolver.query(
                getEventUri() ?: return null,
                arrayOf(CalendarContract.Events.DTSTART, CalendarContract.Events._ID),
                "${CalendarContract.Events.TITLE} = ?", arrayOf(title), null
            )?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) to cursor.getLong(1) else null }
        } catch (e: Exception) {
        }
        return null
    }
}

/** Other names under which the code calls CalendarHelper. */
typealias CalendarUtil = CalendarHelper

typealias CalendarEventUtil = CalendarHelper
