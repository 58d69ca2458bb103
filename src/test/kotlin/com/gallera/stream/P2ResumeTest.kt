package com.gallera.stream

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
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

/**
 * J33: with "resume live" on, a cold start restores the saved playlist from its cache and reopens
 * the last live channel of History in the player. (One test per class: Compose's per-JVM
 * AndroidUiDispatcher can stall after an earlier test's looper is dropped, see the J33 report.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class P2ResumeTest {
    @Test fun coldStartResumesTheLastLiveChannel() {
        val stubs = stubs.Stubs.start(Path.of("stubs/data"))
        val ctx = RuntimeEnvironment.getApplication()
        assertTrue(runBlocking { PlaylistStore.load(ctx, stubs.playlistUrl(), true) })
        val ch = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Sport One" }
        History.init(ctx); History.add(ctx, ch.id)
        General.setResumeLive(ctx, true)
        PlaylistStore.showDemo(emptyList())   // a new process holds no catalogue; the start restores it
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        fun view(v: View): PlayerView? = v as? PlayerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (view(a.window.decorView) != null) break
        }
        assertTrue(General.startupHandled && AppNav.playing)
        assertEquals(ch.url, view(a.window.decorView)!!.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }
}
