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
    private fun live(id: Int) = Item("$id", Kind.LIVE, "ch$id", url = "${panel.panelUrl()}/live/demo/demo123/$id.ts")

    /**
     * J29: a recording copies the live tap to disk with RecordService in the foreground; once
     * stopped, the service goes and the live tab's Recordings category plays the file.
     */
    @Test
    fun j29RecordLiveToRecordings() {
        val ch = live(203)
        val tap = LiveTaps.open(ctx, ch.url)!!
        val app = shadowOf(ctx)
        try {
            val rec = Recorder.start(ctx, ch, null, tap)!!
            assertEquals(RecordService::class.java.name, app.nextStartedService.component!!.className)
            val until = System.currentTimeMillis() + 10_000
            while (rec.bytes < 188 && System.currentTimeMillis() < until) Thread.sleep(100)
            Recorder.stop(ctx, rec)
            while (Recorder.active.isNotEmpty() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            assertEquals(RecordService::class.java.name, app.nextStoppedService.component!!.className)
        } finally { tap.release(); tap.close() }
        var played: Item? = null
        LiveMemory.INSTANCE.setSel(ctx, "REC")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LiveTab(listOf(ch), { }, { played = it }, { }) }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(2))
        assertTrue("Recordings" in texts(root(activity)))
        click(activity, ch.title, innermost = true); looper.idleFor(Duration.ofSeconds(1))
        val file = java.io.File(Uri.parse(played!!.url).path!!)
        assertTrue(played!!.url, file.length() >= 188)
    }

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

    /** J27: the panel's archive list is read in the background; a past programme gets a /timeshift/ URL that plays. */
    @Test
    fun j27CatchupFromXtreamArchive() {
        val news = live(101); val report = live(102)
        Catchup.start(ctx, panel.panelUrl() + "/get.php", listOf(news, report))
        val until = System.currentTimeMillis() + 15_000
        while (!Catchup.has(news) && System.currentTimeMillis() < until) Thread.sleep(200)
        assertEquals(3, Catchup.of(news)?.days)
        assertFalse(Catchup.has(report))                       // tv_archive 0 on the panel
        val now = System.currentTimeMillis() / 1000
        val url = Catchup.urlFor(news, EpgEntry("News", "", now - 7200, now - 5400))
        assertNotNull(url)
        assertTrue(url!!, url.contains("/timeshift/demo/demo123/30/") && url.endsWith("/101.ts"))
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            assertEquals(0x47, it.body!!.bytes()[0].toInt())  // MPEG-TS sync byte
        }
    }

    /** J28: a live tap buffers the stub channel on disk; the player's data source reads it back as tap://. */
    @Test
    fun j28TimeshiftBufferReadsBack() {
        val url = live(201).url
        val tap = LiveTaps.open(ctx, url)!!
        try {
            assertTrue(TapLogic.tappable(url) && !TapLogic.tappable(url.replace(".ts", ".m3u8")))
            val until = System.currentTimeMillis() + 10_000
            while (tap.written < 188 && System.currentTimeMillis() < until) Thread.sleep(100)
            assertTrue(LiveTaps.open(ctx, url) === tap)                 // same URL shares the tap
            tap.release()
            val ds = TapAwareDataSource.Factory(DefaultHttpDataSource.Factory()).createDataSource()
            ds.open(DataSpec(Uri.parse("tap://${tap.id}/${tap.start}.ts")))
            val buf = ByteArray(188)
            assertEquals(188, ds.read(buf, 0, 188))
            assertEquals(0x47, buf[0].toInt())
            ds.close()
        } finally { tap.release(); tap.close() }
    }

    /** J28: with "Rewind and record" on, the player is switched onto the tap (tap://) and rejoins live. */
    @Test
    fun j28TimeshiftPlayerRunsOnTap() {
        val url = live(202).url
        val player = ExoPlayer.Builder(ctx).setMediaSourceFactory(
            DefaultMediaSourceFactory(TapAwareDataSource.Factory(DefaultHttpDataSource.Factory()))).build()
        try {
            assertTrue(LiveTimeshift.start(ctx, player, url))
            assertTrue(LiveTimeshift.active)
            assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith("tap://${LiveTimeshift.tap!!.id}/"))
            assertTrue(LiveTimeshift.start(ctx, player, url))           // same URL: the open tap is reused
            assertEquals(1, LiveTaps.all().count { it.url == url })
        } finally { LiveTimeshift.stop(); player.release() }
        assertFalse(LiveTimeshift.active)
    }
}
