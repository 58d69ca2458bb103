package com.gallera.stream

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** J34: Home fills its rows from the stub panel's catalogue; J35: customising Home through HomeLayout. */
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

    /** J35: the hero stays first, moves stop at it, and a stored order drops retired rows and
     *  takes the rows it lacks at their default index. */
    @Test
    fun homeLayoutKeepsHeroFirstAndMendsAStoredOrder() {
        val ctx = RuntimeEnvironment.getApplication()
        HomeLayout.reset(ctx)
        HomeLayout.move(ctx, "tiles", -1)
        HomeLayout.move(ctx, "hero", 1)
        assertEquals(listOf("hero", "tiles"), HomeLayout.order.take(2))
        HomeLayout.move(ctx, "resume", -1)
        HomeLayout.setShown(ctx, "events", false)
        assertEquals(listOf("hero", "resume", "tiles"), HomeLayout.order.take(3))
        Profiles.sp(ctx, "gallera_homelayout").edit().putString("order", "whats_hot,mg,tiles").commit()
        HomeLayout.init(ctx)
        assertEquals(listOf("hero", "mg", "resume"), HomeLayout.order.take(3))
        assertEquals(HOME_BLOCKS.size, HomeLayout.order.size)
        assertFalse("whats_hot" in HomeLayout.order)
        assertFalse(HomeLayout.shown("events"))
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
        // HomeBuild runs on a real background thread: idle the main looper until its rows land.
        var texts = emptyList<String>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            texts = AppStart.texts(activity.window.decorView)
            if ("New movies" in texts) break
            Thread.sleep(100)
        }
        // The hero shows a catalogue title, the tiles lead to the tabs, and "New movies" is built
        // from the panel's added dates.
        assertTrue(texts.toString(), "Inception" in texts && "Movies" in texts && "New movies" in texts)
    }
}
