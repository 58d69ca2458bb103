package com.gallera.stream

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Wakes on a reminder alarm and, if the named event is still listed, runs one
 * reminder tick.
 */
class EventReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Each init is wrapped separately, so one failing does not skip the others before the list
        // is read.
        runCatching { General.init(context) }
        runCatching { Profiles.init(context) }
        runCatching { EventReminders.init(context) }
        val id = intent.getStringExtra("event_id") ?: return
        // An alarm for an event no longer listed is ignored without a tick.
        if (EventReminders.list.none { it.eventId == id }) return
        EventReminders.tick(context)
        // Outcome of the tick: still pending, or handed to the in-app prompt.
        val stillListed = EventReminders.list.any { it.eventId == id }
        val prompted = !stillListed && EventReminders.prompt?.eventId == id
    }
}
