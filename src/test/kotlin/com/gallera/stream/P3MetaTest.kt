package com.gallera.stream

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Automatic genres from the start (one test: it drives the whole shell). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P3MetaTest {
    /**
     * The TMDB/OMDb keys typed under Settings > API keys, then a new start of the app: its catalogue
     * load runs the background Classifier, which fetches each title's TMDB metadata; Movies > Categories
     * then lists, under Filters: Auto genres, the genre "Sci-Fi" (no panel category), holding The Matrix and Inception.
     */
    @Test fun keysThenANewStartClassifyTheCatalogueIntoGenres() {
        val a = ScreenUi.shellWithDns(RuntimeEnvironment.getApplication())
        P3Ui.apiKeys(a, "stubtmdbkey", "stubomdbkey")
        // Both keys check out (OMDb's check looks up tt0111161) once the button reads "Save and check" again.
        assertEquals(listOf("Key valid", "Key valid"), P3Ui.see(a, "Save and check").filter { it.startsWith("Key") || it.startsWith("Error") })
        // The first window goes, so the new start's screen is the only one looked at.
        a.windowManager.removeViewImmediate(a.window.decorView)
        val b = Robolectric.buildActivity(TestHost::class.java).setup().get()
        // The shell starts the Classifier after the device's genre delay; it runs on its own threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        repeat(300) { if (Classifier.version == 0 || Classifier.running) { P3Ui.idle(100); Thread.sleep(100) } }
        P3Ui.click(b, "Movies"); P3Ui.see(b, "Categories")
        P3Ui.click(b, "Categories")
        P3Ui.click(b, "Filters: Provider categories"); P3Ui.click(b, "Auto genres")
        P3Ui.click(b, "Sci-Fi")
        val grid = P3Ui.see(b, "Inception")
        assertTrue(grid.toString(), grid.containsAll(listOf("The Matrix", "Inception")) && "Heat" !in grid && "Forrest Gump" !in grid)
    }
}
