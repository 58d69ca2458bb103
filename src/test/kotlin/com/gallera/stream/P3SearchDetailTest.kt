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

/** P3 rules the running shell cannot reach with the stub data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P3SearchDetailTest {
    private val ctx = RuntimeEnvironment.getApplication()
    // Started inside the test's sandbox, as the stubs' HTTPS front needs the sandbox's TLS classes.
    private val stubs by lazy { Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() } }

    private fun catalogue() = ScreenUi.catalogue(ctx, stubs)

    /** New-episode alerts: a later catalogue with one more episode of a loaded panel series raises a notice
     *  (the stub panel's catalogue does not change between loads). */
    @Test
    fun laterCatalogueWithAnotherEpisodeRaisesANotice() {
        val show = catalogue().first { it.title == "Breaking Bad" }
        val full = runBlocking { LazySeries.load(ctx, show) }!!
        assertEquals(listOf(1 to 1, 1 to 2, 1 to 3, 2 to 1, 2 to 2), full.episodes.map { it.season to it.num })
        NewEpisodes.check(ctx, listOf(full))
        assertTrue(NewEpisodes.list.isEmpty())
        NewEpisodes.check(ctx, listOf(full.copy(episodes = full.episodes + full.episodes.last().copy(num = 3))))
        assertEquals(listOf(NewEpisodeLogic.Notice(show.id, "Breaking Bad", 2, 3, 1)), NewEpisodes.list.toList())
    }

    private fun click(a: ComponentActivity, text: String) { ScreenUi.click(a, text); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
}
