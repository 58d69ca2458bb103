package com.gallera.stream

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** P0 behind the check: Settings > General (keep awake, update plan, auto start), the device's boot broadcast, Back on Home (exit confirm). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P0SettingsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test fun generalSettingsThenBootThenBackOnHome() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val a = ScreenUi.shellWithPanel(app)
        while (PlaylistStore.loading) { looper.idleFor(Duration.ofMillis(200)); Thread.sleep(100) }
        P1Ui.click(a, "Settings")
        // "Keep the screen on" holds the host window's screen-on flag while browsing, and lets it go.
        val keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        assertEquals(0, a.window.attributes.flags and keepOn)
        P1Ui.click(a, "Keep the screen on")
        assertTrue(a.window.attributes.flags and keepOn != 0)
        P1Ui.click(a, "Keep the screen on")
        assertEquals(0, a.window.attributes.flags and keepOn)
        // "Update automatically": every 6 hours is stored and keeps "playlist_update" scheduled; "Manual only" cancels it.
        fun pick(row: String, option: String) { ScreenUi.click(a, row); ScreenUi.settle(a); ScreenUi.click(a, option, innermost = true); ScreenUi.settle(a) }
        fun work() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("playlist_update").get().single().state
        pick("Update playlist", "Every few hours"); pick("Interval", "every 6 hours")
        General.init(app)
        assertEquals(UpdatePlan(1, 6) to WorkInfo.State.ENQUEUED, General.plan() to work())
        pick("Update playlist", "Manual only")
        assertEquals(WorkInfo.State.CANCELLED, work())
        // "Start with the device"; a reminder stands, the reboot drops its alarm, BOOT_COMPLETED reaches the manifest's receiver.
        P1Ui.click(a, "Start with the device")
        val news = PlaylistStore.channels.first { it.title == "Stub News HD" }
        val start = System.currentTimeMillis() / 1000 + 7200
        Reminders.toggle(app, Reminder(news.id, news.title, "Late News", start, start + 1800))
        val am = app.getSystemService(AlarmManager::class.java)!!
        am.cancel(shadowOf(am).peekNextScheduledAlarm()!!.operation!!)
        assertNull(shadowOf(am).peekNextScheduledAlarm())
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        looper.idle()
        assertEquals((start - Reminders.leadMin * 60L) * 1000, shadowOf(am).peekNextScheduledAlarm()!!.triggerAtMs)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // On Home the first Back asks, a second one within 2 s closes the app.
        P1Ui.click(a, "Home")
        AppStart.composeRoot(a.window.decorView)!!.view.requestFocus()
        back(a)
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast())
        looper.idleFor(Duration.ofSeconds(3))
        back(a)
        assertFalse(a.isFinishing)
        back(a)
        assertTrue(a.isFinishing)
    }

    private fun back(a: Activity) {
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, KeyEvent.KEYCODE_BACK))
        looper.idle()
    }
}
