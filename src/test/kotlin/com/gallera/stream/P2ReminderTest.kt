package com.gallera.stream

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.view.KeyEvent
import com.gallera.stream.ScreenUi.see
import com.gallera.stream.ScreenUi.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the app's start (one test: it drives the whole shell). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2ReminderTest {
    /**
     * Settings > Live TV sets "Remind me" to 15 min before; in the live tab's TV guide the bell on a later
     * programme arms the alarm at its start less 15 min, and goes again. The bell on Classic Cinema's next
     * programme (its programmes last 15 min, so it is due at once): with the app in front, the alarm posts
     * nothing and the app's 15 s ticker shows its card, whose Watch plays the channel; set again and the app
     * left, the alarm posts the "reminders" notification, whose tap brings the app back playing the channel.
     */
    @Test fun bellArmsTheAlarmWhoseNotificationAndTheInAppCardPlayTheChannel() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val am = shadowOf(app.getSystemService(AlarmManager::class.java))
        val a = ScreenUi.shellWithPanel(app)
        fun playing() = RemoteHub.player?.currentMediaItem?.localConfiguration?.uri?.toString()   // the open player's
        fun waitPlaying(want: (String?) -> Boolean): String? {
            val until = System.currentTimeMillis() + 20_000
            while (!want(playing()) && System.currentTimeMillis() < until) { settle(a, 200); Thread.sleep(50) }
            return playing()
        }
        // Settings > Live TV, "Remind me": 15 min before.
        ScreenUi.click(a, "Settings"); ScreenUi.waitFor(a, "Licenses and source")
        ScreenUi.ok(a, "Live TV"); see(a, "Remind me")
        ScreenUi.click(a, "Remind me"); settle(a, 500)
        ScreenUi.click(a, "15 min before"); settle(a, 500)
        assertEquals(15, Reminders.leadMin)
        // The live tab's TV guide over all channels.
        val cinema = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Classic Cinema" }
        ScreenUi.click(a, "Live TV"); settle(a, 2000)
        see(a, "TV guide"); ScreenUi.click(a, "TV guide", innermost = true)
        val now = System.currentTimeMillis() / 1000
        val (next, later) = Xmltv.forItem(cinema).filter { it.start > now }.sortedBy { it.start }.let { it[0] to it[1] }
        see(a, later.title)
        ScreenUi.click(a, later.title, innermost = true)
        val alarm = am.peekNextScheduledAlarm()!!
        assertEquals((later.start - 15 * 60) * 1000, alarm.triggerAtMs)
        assertEquals(ReminderReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        see(a, "🔔 " + later.title); ScreenUi.click(a, "🔔 " + later.title, innermost = true)
        assertEquals(null, am.peekNextScheduledAlarm())
        // The next programme's bell (due at once). With the app in front, the fired alarm posts nothing;
        // the app's 15 s ticker shows its card, whose Watch plays the channel.
        settle(a, 500); ScreenUi.click(a, next.title, innermost = true)
        am.fireAlarm(am.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(0, nm.allNotifications.size)
        assertTrue(see(a, "Watch", 60).containsAll(listOf("Reminder", next.title)))
        ScreenUi.click(a, "Watch")
        assertEquals(cinema.url, waitPlaying { it == cinema.url })
        // Out of the player the guide's bell (shown, so done) is cleared and set again and the user leaves the app (Home): the alarm posts the
        // "reminders" notification, whose tap (its intent to MainActivity, singleTask) brings the app back playing.
        repeat(5) { if (RemoteHub.player != null) { for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, KeyEvent.KEYCODE_BACK)); settle(a, 500) } }
        assertEquals(null, RemoteHub.player)
        see(a, "TV guide"); ScreenUi.click(a, "TV guide", innermost = true)
        P5Hub.see(a, "🔔 " + next.title); ScreenUi.click(a, "🔔 " + next.title, innermost = true)
        P5Hub.see(a, next.title); ScreenUi.click(a, next.title, innermost = true)
        val host = ScreenUi.host
        host.userLeaving().pause().stop()
        am.fireAlarm(am.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
        val n = nm.allNotifications.single()
        assertEquals("reminders", n.channelId)
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE)!!.endsWith(next.title))
        host.restart().newIntent(shadowOf(n.contentIntent).savedIntent).resume()
        assertEquals(cinema.url, waitPlaying { it == cinema.url })
    }
}
