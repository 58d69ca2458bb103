package com.gallera.stream

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** P0 from the process start: Android creates the manifest's VortexApp; a due reminder's notification, tapped,
 *  starts the app on its channel (intent extra `gallera_remind_ch`). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P0StartTest {
    @Test fun theProcessStartsThenAReminderTapOpensItsChannel() {
        val app = RuntimeEnvironment.getApplication()
        // VortexApp watches the network once and records a crash on any thread with its app frame.
        assertTrue(app is VortexApp)
        assertEquals(1, shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size)
        Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        val crash = CrashLog.last(app)!!.first
        assertTrue(crash, crash.startsWith("IllegalStateException · P0StartTest.kt:"))
        // The stub panel's playlist is saved; a reminder on its news channel falls due while the app is closed.
        val s = stubs.Stubs.start(Path.of("stubs/data"))
        val url = PlaylistStore.xtreamUrl(s.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(app, url)
        assertTrue(runBlocking { PlaylistStore.load(app, url, true) })
        val news = PlaylistStore.channels.first { it.title == "Stub News HD" }
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val start = System.currentTimeMillis() / 1000 + 20 * 60
        Reminders.setLead(app, 30)
        Reminders.toggle(app, Reminder(news.id, news.title, "Evening News", start, start + 1800))
        val am = shadowOf(app.getSystemService(AlarmManager::class.java))
        am.fireAlarm(am.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
        val tap = shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent).savedIntent
        // The tap starts the launcher activity; behind the check the host takes the same intent and plays the channel.
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        Robolectric.buildActivity(TestHost::class.java, Intent(tap).setClass(app, TestHost::class.java)).setup()
        repeat(100) { if (!AppNav.playing) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100) } }
        assertTrue(AppNav.playing)
        assertEquals(news.id, History.ids.first())
    }
}
