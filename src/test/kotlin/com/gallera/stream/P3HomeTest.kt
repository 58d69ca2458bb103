package com.gallera.stream

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J34: Home (tab 0) fills its rows from the catalogue loaded off the stub panel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P3HomeTest {
    companion object {
        lateinit var stubs: Stubs

        @BeforeClass @JvmStatic
        fun start() {
            stubs = Stubs.start(Path.of("stubs/data"))
        }
    }

    @Test
    fun homeShowsRowsOfTheLoadedCatalogue() {
        val ctx = RuntimeEnvironment.getApplication()
        val url = PlaylistStore.xtreamUrl(stubs.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(ctx, url)
        assertTrue(runBlocking { PlaylistStore.load(ctx, url, true) })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            HomeScreen(0, {}, emptyList(), {}, {}, { _, _ -> }, {}, {}, {}, false)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val texts = AppStart.texts(activity.window.decorView)
        // The hero shows a catalogue title, the tiles lead to the tabs, and "New movies" is built
        // from the panel's added dates.
        assertTrue(texts.toString(), "Inception" in texts && "Movies" in texts && "New movies" in texts)
    }
}
