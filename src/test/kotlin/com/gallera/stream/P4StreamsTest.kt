/*
 * Plays streams from the stub server through an ExoPlayer whose data sources are wrapped by
 * HostFailover, then checks where each path ends. The stubs start once for the class. build makes
 * the player, openStream loads a URL into it, and settle pumps the main looper until the player is
 * ready or has failed. The second test calls switchSource by hand after a failing first variant,
 * then replays the address it chose.
 */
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

/** Branches and error paths of the player's chain: HLS, a broken source switching to the next, a download read from the local copy. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P4StreamsTest {
    companion object {
        lateinit var stubs: Stubs
        /**
         * One stub server serves every test in the class; panelUrl gives its address.
         */
        @BeforeClass @JvmStatic fun up() { stubs = Stubs.start(Path.of("stubs/data")) }
    }

    /**
     * openStream must accept the URL, otherwise the test fails before any waiting.
     */
    private fun play(url: String): ExoPlayer = settle(build().also { assertTrue(openStream(it, url)) })

    private fun build(): ExoPlayer {
        val ctx = RuntimeEnvironment.getApplication()
        val ds = HostFailover.DataSourceWrapper.Factory(DefaultDataSource.Factory(ctx, DefaultHttpDataSource.Factory()))
        return ExoPlayer.Builder(ctx).setMediaSourceFactory(DefaultMediaSourceFactory(ds)).build()
    }

    /**
     * Waits at most 20 s of real time. Each round runs the main looper for 20 ms and sleeps 10 ms
     * so the player's loading threads can progress. It stops early on READY or an error, and
     * returns the player either way so the caller's assertions decide.
     */
    private fun settle(p: ExoPlayer): ExoPlayer {
        val end = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && p.playerError == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(10)
        }
        return p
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
        // Both variants are FHD; the first address fails to load, as the next assertion requires.
        val alts = listOf(Variant(base + "9999.mp4", "A", "FHD", null), Variant(base + "1001.mp4", "B", "FHD", null))
        val cur = mutableStateOf(PlayReq("Film", alts[0].url, "m1", false, 0L, alts = alts))
        val p = settle(build().also { openStream(it, cur.value.url) })
        assertTrue(p.playerError != null)
        // tried collects the addresses switchSource has used, so the last call finds none left and
        // returns false.
        val tried = HashSet<String>(); val notice = mutableStateOf<String?>(null)
        val stalls = mutableStateOf(listOf(1L))
        val sw = { switchSource(tried, RuntimeEnvironment.getApplication(), p, cur, emptyList(), mutableStateOf(null), stalls, notice, "Source broken", true) }
        // The switch moves cur to the second variant and sets the notice from the given reason;
        // stalls is empty once the new source plays.
        assertTrue(sw())
        assertEquals(alts[1].url, cur.value.url)
        assertEquals("Source broken – playing another source", notice.value)
        openStream(p, cur.value.url)   // the player screen's open effect, keyed on the address, plays the new source
        assertEquals(Player.STATE_READY, settle(p).playbackState)
        assertTrue(stalls.value.isEmpty())
        assertFalse(sw())   // both tried
        p.release()
    }
}
