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

/** Versions: a branch the stub panel has no title for (a series whose episodes come in several versions). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P3DetailTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /** A quality picked on a series' detail page is stored for the title and read back as
     *  (quality, language, label) when an episode of it plays. */
    @Test
    fun pickedQualityIsStoredForTheSeries() {
        val ep = Episode(1, 1, "Pilot", "http://x/hd", listOf(Variant("http://x/hd", "EN", "HD", "en"), Variant("http://x/fhd", "DE", "FHD", "de")))
        val show = Item("series:dub", Kind.SERIES, "Dub Show", episodes = listOf(ep))
        val a = show { DetailScreen(show, listOf(show), { _, _, _ -> }, {}, {}, {}) }
        waitFor(a, "Quality: Automatic")
        click(a, "Quality: Automatic"); click(a, "FHD")
        val (q, l, lb) = VariantPref.get(ctx, show.id)
        assertEquals(Triple("FHD", null, null), Triple(q, l, lb))
        assertEquals("http://x/fhd", pickVariant(ep, q, l, lb).url)
    }

    /** Resume on a series' page plays the saved episode at its position, not the series' own address. */
    @Test
    fun resumeOnASeriesPlaysTheSavedEpisode() {
        val show = Item("series:resume", Kind.SERIES, "Resume Show", url = "http://x/show",
            episodes = listOf(Episode(1, 1, "Pilot", "http://x/e1"), Episode(1, 2, "Second", "http://x/e2")))
        WatchStore.save(ctx, Entry(show.id, "Resume Show S1E2", "http://x/e2", 60_000L, 1_200_000L, 1L, 1, 2))
        var played: Triple<String, String, Long>? = null
        val a = show { DetailScreen(show, listOf(show), { url, title, pos -> played = Triple(url, title, pos) }, {}, {}, {}) }
        waitFor(a, "Resume · Episode 2")
        click(a, "Resume · Episode 2")
        assertEquals(Triple("http://x/e2", "Resume Show S1E2", 60_000L), played)
    }

    private fun click(a: ComponentActivity, text: String) { ScreenUi.click(a, text); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
}
