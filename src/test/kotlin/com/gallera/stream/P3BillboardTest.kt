package com.gallera.stream

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J34: behind the check, Home's billboard shows a featured title of the catalogue and its button opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P3BillboardTest {
    @Test fun billboardShowsAFeaturedTitleAndOpensIt() {
        val a = ScreenUi.shellWithPanel(RuntimeEnvironment.getApplication())
        // The billboard features the catalogue's first title with its meta line and a Play button.
        val home = AppStart.texts(a.window.decorView)
        assertTrue(home.toString(), home.containsAll(listOf("Inception", "2010", "Play")))
        ScreenUi.click(a, "Play")
        fun view(v: View): PlayerView? = v as? PlayerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (view(a.window.decorView) != null) break
        }
        val inception = PlaylistStore.channels.first { it.title == "Inception" }
        assertEquals(inception.url, view(a.window.decorView)?.player?.currentMediaItem?.localConfiguration?.uri.toString())
    }
}
