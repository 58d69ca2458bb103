package com.gallera.stream

import android.net.Uri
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
