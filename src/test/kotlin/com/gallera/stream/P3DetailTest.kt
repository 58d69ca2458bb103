package com.gallera.stream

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

    private fun catalogue(): List<Item> {
        AppDns.set(ctx, stubs.dnsServer()); AppDns.init(ctx)
        com.gallera.stream.Config.save(ctx, "stubtmdbkey", "stubomdbkey")
        val url = PlaylistStore.xtreamUrl(stubs.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(ctx, url)
        assertTrue(runBlocking { PlaylistStore.load(ctx, url, true) })
        return PlaylistStore.channels
    }

    private fun show(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also { it.setContent(content = content) }

    private fun waitFor(a: ComponentActivity, want: String, secs: Int = 60): List<String> {
        val until = System.currentTimeMillis() + secs * 1000L
        var t = texts(root(a))
        while (want !in t && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(100)
            t = texts(root(a))
        }
        return t
    }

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

    private fun root(a: ComponentActivity): SemanticsNode {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
    }
    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
    private fun merged(a: ComponentActivity): SemanticsNode {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(a.window.decorView)!!.semanticsOwner.rootSemanticsNode
    }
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
