package com.gallera.stream

import com.gallera.stream.ScreenUi.show
import com.gallera.stream.ScreenUi.waitFor
import com.gallera.stream.ScreenUi.root
import com.gallera.stream.ScreenUi.texts
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import stubs.Stubs

/** P3 person page and series episodes, run against the stub panel and TMDB. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P3SearchDetailTest {
    private val ctx = RuntimeEnvironment.getApplication()
    // Started inside the test's sandbox, as the stubs' HTTPS front needs the sandbox's TLS classes.
    private val stubs by lazy { Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() } }

    private fun catalogue() = ScreenUi.catalogue(ctx, stubs)

    /** J39: a cast member's page loads name, facts and biography from TMDB and counts the titles of
     *  the filmography found in the playlist. */
    @Test
    fun j39PersonPageLoadsInfoAndCountsPlaylistTitles() {
        val all = catalogue()
        val a = show { PersonScreen(PersonRef(6193, "Leonardo DiCaprio", null), all, {}, {}) }
        // The filmography is matched against the playlist off the main thread, after the info.
        val t = waitFor(a, "In your playlist: 1 of 1")
        assertTrue(t.toString(), t.containsAll(listOf("Leonardo DiCaprio", "11.11.1974", "Leonardo DiCaprio is an American actor.",
            "In your playlist: 1 of 1")))
    }

    /** J38: a lazy panel series loads its seasons from get_series_info, a hold-OK mark is kept per
     *  season and episode, and a later catalogue with one more episode raises a new-episode notice. */
    @Test
    fun j38SeriesEpisodesLoadMarkWatchedAndNewEpisodeNotice() {
        val show = catalogue().first { it.title == "Breaking Bad" }
        val full = runBlocking { LazySeries.load(ctx, show) }!!
        assertEquals(listOf(1 to 1, 1 to 2, 1 to 3, 2 to 1, 2 to 2), full.episodes.map { it.season to it.num })
        EpProgress.mark(ctx, show.id, listOf(ResumeLogic.key(2, 1)), true)
        assertEquals(setOf(ResumeLogic.key(2, 1)), EpProgress.of(ctx, show.id).keys)
        NewEpisodes.check(ctx, listOf(full))
        assertTrue(NewEpisodes.list.isEmpty())
        NewEpisodes.check(ctx, listOf(full.copy(episodes = full.episodes + full.episodes.last().copy(num = 3))))
        assertEquals(listOf(NewEpisodeLogic.Notice(show.id, "Breaking Bad", 2, 3, 1)), NewEpisodes.list.toList())
    }

    private fun click(a: ComponentActivity, text: String) { ScreenUi.click(a, text); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
}
