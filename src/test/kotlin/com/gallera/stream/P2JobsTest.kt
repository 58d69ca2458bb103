package com.gallera.stream

import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.root
import com.gallera.stream.ScreenUi.texts
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.nio.file.Path

/** Live/guide jobs run through the app's own code against the stub panel (user demo/demo123). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P2JobsTest {
    private val panel = stubs.Stubs.start(Path.of("stubs/data"))
    private val ctx = RuntimeEnvironment.getApplication()

    /** J30: a bell on a future programme arms the reminder alarm at start minus the lead time; removing it cancels. */
    @Test
    fun j30ReminderArmsAlarmAtLeadTime() {
        val am = shadowOf(ctx.getSystemService(android.app.AlarmManager::class.java))
        val start = System.currentTimeMillis() / 1000 + 3600
        val r = Reminder("201", "Sport One", "Match of the Day", start, start + 5400)
        assertTrue(Reminders.toggle(ctx, r))
        Reminders.setLead(ctx, 10)
        assertEquals((start - 600) * 1000, am.peekNextScheduledAlarm()!!.triggerAtMs)
        assertFalse(Reminders.toggle(ctx, r))
        assertEquals(null, am.peekNextScheduledAlarm())
    }

    /** J6: the alarm wakes ReminderReceiver, which posts a "reminders" notification that opens the channel. */
    @Test
    fun j6ReminderAlarmPostsNotification() {
        shadowOf(ctx).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val am = shadowOf(ctx.getSystemService(android.app.AlarmManager::class.java))
        val start = System.currentTimeMillis() / 1000 + 20 * 60
        Reminders.setLead(ctx, 30)
        Reminders.toggle(ctx, Reminder("101", "Stub News HD", "Evening News", start, start + 1800))
        val alarm = am.peekNextScheduledAlarm()!!
        assertEquals(ReminderReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        am.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        val n = shadowOf(ctx.getSystemService(android.app.NotificationManager::class.java)).allNotifications.single()
        assertEquals("reminders", n.channelId)
        assertTrue(n.extras.getString(android.app.Notification.EXTRA_TITLE)!!.endsWith("Evening News"))
        assertEquals("101", shadowOf(n.contentIntent).savedIntent.getStringExtra(Reminders.EXTRA_CH))
        assertEquals(null, am.peekNextScheduledAlarm())          // announced once: nothing left to arm
    }
}
