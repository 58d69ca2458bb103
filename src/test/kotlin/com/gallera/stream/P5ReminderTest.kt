package com.gallera.stream

import android.app.AlarmManager
import android.os.Looper
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the start: an event's "Remind me" on the events page arms its alarms; fired, they prompt in the running app, which then plays the event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P5ReminderTest {
    companion object {
        @AfterClass @JvmStatic fun down() { AppDns.set(RuntimeEnvironment.getApplication(), "") }
    }

    @Test
    fun j07EventReminderAlarmPromptsThenPlays() {
        val app = RuntimeEnvironment.getApplication()
        // The stub data with the Lakers game starting 150 s after the guide is read, Home's events row from the dashboard's guide.
        val data = P5Hub.data()
        for (f in listOf("backend/dashboard.json", "backend/sports_feed.json", "espn/leagues.json")) P5Hub.edit(data, f, "\"start\": \"@now+7200\"", "\"start\": \"@now+150\"")
        val a = P5Hub.dashboardHome(data)
        P5Hub.see(a, "All events")
        ScreenUi.click(a, "All events")
        P5Hub.see(a, "Upcoming")
        ScreenUi.click(a, "Remind me", innermost = true)
        assertTrue("Reminder on" in P5Hub.see(a, "Reminder on"))
        val e = EventReminders.list.single()
        assertEquals("Lakers at Celtics", e.title)
        // The lead alarm (heads-up) and the start alarm, both for the receiver with the event's id.
        val am = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun alarms() = am.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getStringExtra("event_id") == e.eventId }
        assertEquals(EventReminderReceiver::class.java.name, shadowOf(alarms().first().operation).savedIntent.component!!.className)
        am.fireAlarm(alarms().minBy { it.triggerAtTime })
        val soon = P5Hub.see(a, "Starting soon")
        assertTrue(soon.toString(), "Starting soon" in soon && "Lakers at Celtics" in soon)
        ScreenUi.click(a, "OK")
        // At the start the start alarm fires: the prompt offers to watch.
        while (System.currentTimeMillis() < e.startMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(200) }
        alarms().maxByOrNull { it.triggerAtTime }?.let { am.fireAlarm(it) }
        val now = P5Hub.see(a, "Watch now")
        assertTrue(now.toString(), "Starting now" in now)
        ScreenUi.click(a, "Watch now")
        val url = P5Hub.played(a)
        assertTrue(url.toString(), url!!.endsWith("/203.ts"))
    }
}
