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

/** J37 through the detail page the shell opens for a card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P3DetailTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val stubs by lazy { Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() } }

    private fun catalogue() = ScreenUi.catalogue(ctx, stubs)

    /** J37: the detail page shows the title with Play and the TMDB trailer, and Play starts it. */
    @Test
    fun j37DetailPagePlaysTheTitle() {
        val all = catalogue()
        val matrix = all.first { it.title == "The Matrix" }
        var played: Triple<String, String, Long>? = null
        val a = show { DetailScreen(matrix, all, { u, t, p -> played = Triple(u, t, p) }, {}, {}, {}) }
        val t = waitFor(a, "Trailer")
        assertTrue(t.toString(), t.containsAll(listOf("The Matrix", "Play", "Trailer")))
        click(a, "Play")
        assertEquals(Triple(matrix.url, "The Matrix", 0L), played)
    }

    /** J37 versions: a quality picked on a series' detail page is stored for the title and read back as
     *  (quality, language, label) when an episode of it plays. */
    @Test
    fun pickedQualityIsStoredForTheSeries() {
        val ep = Episode(1, 1, "Pilot", "http://x/hd", listOf(Variant("http://x/hd", "EN", "HD", "en"), Variant("http://x/fhd", "DE", "FHD", "de")))
        val show = Item("series:dub", Kind.SERIES, "Dub Show", episodes = listOf(ep))
        val a = show { DetailScreen(show, listOf(show), { _, _, _ -> }, {}, {}, {}) }
        waitFor(a, "Versions")
        click(a, "Versions")
        // The hero fills the page; the versions row is the list's next item.
        fun lists(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { lists(it) } +
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null })
        lists(merged(a)).first().config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        click(a, "Quality"); click(a, "FHD")
        val (q, l, lb) = VariantPref.get(ctx, show.id)
        assertEquals(Triple("FHD", null, null), Triple(q, l, lb))
        assertEquals("http://x/fhd", pickVariant(ep, q, l, lb).url)
    }

    private fun merged(a: ComponentActivity): SemanticsNode = AppStart.composeRoot(a.window.decorView)!!.semanticsOwner.rootSemanticsNode
    private fun click(a: ComponentActivity, text: String) {
        fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null &&
                it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { s -> s.text == text } })
        val h = hits(merged(a))
        assertTrue("no clickable " + text + " in " + texts(root(a)), h.isNotEmpty())
        h.last().config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }
}
