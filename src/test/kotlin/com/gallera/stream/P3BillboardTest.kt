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

/** J34: behind the check, Home's billboard shows a featured title of the catalogue and its button opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P3BillboardTest {
    @Test fun billboardShowsAFeaturedTitleAndOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(java.nio.file.Path.of("stubs/data"))
        val url = PlaylistStore.xtreamUrl(s.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(app, url)
        assertTrue(kotlinx.coroutines.runBlocking { PlaylistStore.load(app, url, true) })
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        // The billboard features the catalogue's first title with its meta line and a Play button.
        assertTrue(waitFor(a, "Play"))
        val home = AppStart.texts(a.window.decorView)
        assertTrue(home.toString(), home.containsAll(listOf("Inception", "2010", "Play")))
        P1Ui.click(a, "Play")
        fun view(v: android.view.View): androidx.media3.ui.PlayerView? = v as? androidx.media3.ui.PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        val inception = PlaylistStore.channels.first { it.title == "Inception" }
        assertEquals(inception.url, view(a.window.decorView)?.player?.currentMediaItem?.localConfiguration?.uri.toString())
    }

    /** Idles and draws the window (which lays out the recomposed tab) until [text] shows. */
    private fun waitFor(a: android.app.Activity, text: String): Boolean {
        repeat(100) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            val v = a.window.decorView
            v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)))
            if (text in AppStart.texts(v)) return true
            Thread.sleep(200)
        }
        return false
    }
}
