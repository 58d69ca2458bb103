package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * J33: with "Resume the last channel at start" switched on under Settings > General, a cold start
 * restores the saved playlist from its cache and reopens the last live channel of History in the player.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2ResumeTest {
    @Test fun coldStartResumesTheLastLiveChannel() {
        val ctx = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(ctx)
        P3Ui.click(a, "Settings"); P3Ui.click(a, "Resume the last channel at start")
        assertTrue(General.resumeLive)
        val ch = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Sport One" }
        History.add(ctx, ch.id)
        // A new process holds no catalogue and no window of the first start; the start restores the catalogue.
        a.windowManager.removeViewImmediate(a.window.decorView)
        PlaylistStore.showDemo(emptyList())
        val b = Robolectric.buildActivity(TestHost::class.java).setup().get()
        val p = P3Ui.player(b, 10)
        assertTrue(General.startupHandled && AppNav.playing)
        assertEquals(ch.url, P3Ui.uri(p))
    }
}
