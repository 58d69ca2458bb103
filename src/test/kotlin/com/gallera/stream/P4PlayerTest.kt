package com.gallera.stream

import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import java.nio.file.Path
import androidx.compose.runtime.mutableStateOf
import androidx.activity.compose.setContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J48/J50: the player's data-source chain plays the panel's real media; track listing and choice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P4PlayerTest {
    companion object {
        lateinit var stubs: Stubs
        @BeforeClass @JvmStatic fun up() { stubs = Stubs.start(Path.of("stubs/data")) }
    }

    private fun play(url: String): ExoPlayer = settle(build().also { assertTrue(openStream(it, url)) })

    private fun build(): ExoPlayer {
        val ctx = RuntimeEnvironment.getApplication()
        val ds = HostFailover.DataSourceWrapper.Factory(DefaultDataSource.Factory(ctx, DefaultHttpDataSource.Factory()))
        return ExoPlayer.Builder(ctx).setMediaSourceFactory(DefaultMediaSourceFactory(ds)).build()
    }

    private fun settle(p: ExoPlayer): ExoPlayer {
        val end = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && p.playerError == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(10)
        }
        return p
    }

    @Test
    fun playerScreenPlaysTheChannelToReadyAndBackCloses() {
        // J48: the screen the shell shows for a play request, with its own player chain.
        val activity = org.robolectric.Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        var closed = false
        activity.setContent { PlayerScreen(PlayReq("Demo 1", stubs.panelUrl() + "/live/demo/demo123/101.ts", "101", true, 0L)) { closed = true } }
        fun view(v: android.view.View): androidx.media3.ui.PlayerView? = v as? androidx.media3.ui.PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        shadowOf(Looper.getMainLooper()).idle()
        val p = settle(view(activity.window.decorView)!!.player as ExoPlayer)
        assertEquals(Player.STATE_READY, p.playbackState)
        assertTrue(AppNav.playing)
        fun press(code: Int) {
            for (a in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)) activity.dispatchKeyEvent(android.view.KeyEvent(a, code))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        }
        // J49/J50: OK shows the controls, OK on the first button opens the audio & subtitle panel with the stream's track.
        press(android.view.KeyEvent.KEYCODE_DPAD_CENTER); press(android.view.KeyEvent.KEYCODE_DPAD_CENTER)
        val texts = AppStart.texts(activity.window.decorView)
        assertTrue(texts.toString(), "Audio & subtitles" in texts && texts.any { it.startsWith("Spur 1") })
        press(android.view.KeyEvent.KEYCODE_BACK)
        assertFalse("Audio & subtitles" in AppStart.texts(activity.window.decorView))
        press(android.view.KeyEvent.KEYCODE_BACK)
        assertTrue(closed)
    }

    @Test
    fun liveTsReachesReadyWithItsTracksAndAnAudioChoiceApplies() {
        val p = play(stubs.panelUrl() + "/live/demo/demo123/101.ts")
        assertEquals(Player.STATE_READY, p.playbackState)
        val audio = PlayerTracksKt.collectTracks(p, C.TRACK_TYPE_AUDIO)
        // No decoder exists under Robolectric, so the track is listed with the hint.
        assertEquals("Spur 1 · Mono (may not be playable)", audio.single().label)
        var changed = false
        TrackSelectOverrideAction(p, audio.single()) { changed = true }.invoke()
        assertTrue(changed)
        assertEquals(audio.single().group.mediaTrackGroup,
            p.trackSelectionParameters.overrides.keys.single())
        p.release()
    }

    @Test
    fun hlsChannelReachesReady() {
        val p = play(stubs.panelUrl() + "/live/demo/demo123/102.m3u8")
        assertEquals(Player.STATE_READY, p.playbackState)
        assertTrue(p.currentTracks.groups.any { it.type == C.TRACK_TYPE_VIDEO })
        p.release()
    }

    @Test
    fun brokenSourceSwitchesToTheNextVariantUntilNoneIsLeft() {
        val base = stubs.panelUrl() + "/movie/demo/demo123/"
        val alts = listOf(Variant(base + "9999.mp4", "A", "FHD", null), Variant(base + "1001.mp4", "B", "FHD", null))
        val cur = mutableStateOf(PlayReq("Film", alts[0].url, "m1", false, 0L, alts = alts))
        val p = settle(build().also { openStream(it, cur.value.url) })
        assertTrue(p.playerError != null)
        val tried = HashSet<String>(); val notice = mutableStateOf<String?>(null)
        val stalls = mutableStateOf(listOf(1L))
        val sw = { switchSource(tried, RuntimeEnvironment.getApplication(), p, cur, emptyList(), mutableStateOf(null), stalls, notice, "Source broken", true) }
        assertTrue(sw())
        assertEquals(alts[1].url, cur.value.url)
        assertEquals("Source broken – playing another source", notice.value)
        assertEquals(Player.STATE_READY, settle(p).playbackState)
        assertTrue(stalls.value.isEmpty())
        assertFalse(sw())   // both tried
        p.release()
    }

    @Test
    fun finishedDownloadIsReadFromTheLocalCopy() {
        // J9: a finished download plays from the device; the panel only serves the rest.
        val url = stubs.panelUrl() + "/movie/demo/demo123/1001.mp4"
        val copy = java.io.File.createTempFile("vod", ".mp4").apply { writeBytes(java.nio.file.Files.readAllBytes(Path.of("stubs/data/media/clip.mp4"))) }
        val opened = ArrayList<String>()
        val local = androidx.media3.datasource.DataSource.Factory {
            val f = androidx.media3.datasource.FileDataSource()
            object : androidx.media3.datasource.DataSource by f {
                override fun open(dataSpec: androidx.media3.datasource.DataSpec): Long {
                    opened += "local"; return f.open(dataSpec.buildUpon().setUri(android.net.Uri.fromFile(copy)).build())
                }
            }
        }
        val ds = androidx.media3.datasource.DataSource.Factory {
            DownloadAwareDataSource(local.createDataSource(), DefaultHttpDataSource.Factory().createDataSource()) { it.toString() == url }
        }
        val p = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).setMediaSourceFactory(DefaultMediaSourceFactory(ds)).build()
        settle(p.also { openStream(it, url) })
        assertEquals(Player.STATE_READY, p.playbackState)
        assertTrue(opened.isNotEmpty())
        p.release()
    }
}
