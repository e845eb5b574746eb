/*
 * Adds entries through the Android calendar content provider. queryCalendarId picks a calendar id,
 * and addEventWithReminder inserts an event into that calendar and then a reminder row that points
 * at the new event's id. The outcome goes to the caller's onSuccess and onError callbacks, not to
 * a return value.
 */
package app.clone

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import java.util.TimeZone

class CalendarReminder(val context: Context) {
    private val resolver: ContentResolver = context.contentResolver

    @SuppressLint("Range")
    fun queryCalendarId(): Long {
        val uri: Uri = Calendars.CONTENT_URI
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getLong(cursor.getColumnIndex(Calendars._ID))
            } else {
                -1
            }
        }
        return -1
    }

    fun addEventWithReminder(
        title: String,
        startTime: Long,
        endTime: Long,
        calendarId: Long,
        content: String,
        onSuccess: (eventId: Long) -> Unit,
        onError: (message: String) -> Unit
    ) {
        try {
            // 创建event
            val eventValues: ContentValues = ContentValues().apply {
                put(Events.TITLE, title)
                put(Events.DTSTART, startTime)
                put(Events.DTEND, endTime)
                put(Events.DESCRIPTION, content)
                put(Events.CALENDAR_ID, calendarId)
                // The device's default zone id is stored with the event, and startTime and endTime
                // are passed through unchanged.
                put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(Events.HAS_ALARM, 1)
            }

            val eventUri =
                resolver.insert(Events.CONTENT_URI, eventValues)
            // The new event's id is the last path segment of the returned URI. A null URI gives -1
            // and leads to onError; a non-numeric segment throws, which is caught below.
            val eventId = eventUri?.lastPathSegment?.toLong() ?: -1L

            if (eventId > 0L) {
                // 创建提醒
                val reminderValues: ContentValues = ContentValues().apply {
                    put(Reminders.EVENT_ID, eventId)
                    put(Reminders.MINUTES, 30) // 开始前30分钟提醒
                    put(
                        Reminders.METHOD,
                        Reminders.METHOD_ALERT
                    )
                }
                // The URI returned by the reminder insert is not examined, so onSuccess reports
                // the event id either way.
                resolver.insert(Reminders.CONTENT_URI, reminderValues)

                onSuccess.invoke(eventId)
            } else {
                onError.invoke("插入事件失败")
            }
        } catch (ex: Exception) {
            // If the exception has no message, the null becomes the text "null".
            onError.invoke(ex.message.toString())
        }
    }
}
