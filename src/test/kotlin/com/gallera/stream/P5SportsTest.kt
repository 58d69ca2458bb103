package com.gallera.stream

import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.root
import com.gallera.stream.ScreenUi.texts
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Path
import java.time.Duration

/** Sports jobs run through the app's own screens against the stub ESPN API and panel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P5SportsTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * J63: the Sport tab reads today's scoreboards (ESPN stub, reached through the app's DNS
     * setting), shows the live game with its score, lists the playlist's sports channels, and OK
     * on a channel plays it with the tab's channels as the zap list.
     */
    @Test
    fun j63SportTabShowsScoresAndPlaysAChannel() {
        val s = stubs.Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        AppDns.set(ctx, s.dnsServer()); AppDns.init(ctx)
        try {
            // The panel's live channels (demo.m3u).
            val live = listOf(101 to "Stub News HD" to "News", 102 to "World Report" to "News", 201 to "Sport One" to "Sports",
                202 to "Premier Football" to "Sports", 203 to "NBA Courtside" to "Sports").map { (a, group) ->
                Item("${a.first}", Kind.LIVE, a.second, url = "${s.panelUrl()}/live/demo/demo123/${a.first}.ts", group = group)
            }
            var played: Pair<Item, List<Item>>? = null
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent { SportTab(live) { ch, list -> played = ch to list } }
            val looper = shadowOf(Looper.getMainLooper())
            val until = System.currentTimeMillis() + 90_000
            while (!texts(root(activity)).contains("Arsenal") && System.currentTimeMillis() < until) {
                looper.idleFor(Duration.ofMillis(500)); Thread.sleep(100)
            }
            val shown = texts(root(activity))
            // The live game with its clock and score, and the finished one.
            assertTrue(shown.toString(), shown.containsAll(listOf("LIVE", "34'", "Arsenal", "1", "Chelsea", "Finished", "Liverpool", "Man City")))
            // The sports channels follow the games further down the list.
            repeat(8) {
                if (texts(root(activity)).contains("Sport One")) return@repeat
                nodes(root(activity)).filter { n -> n.config.getOrNull(SemanticsActions.ScrollBy) != null && texts(n).none { it.startsWith("Favourites") } }
                    .maxBy { texts(it).size }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1500f)
                looper.idleFor(Duration.ofSeconds(1))
            }
            assertTrue(texts(root(activity)).contains("Sport One"))
            click(activity, "Sport One"); looper.idleFor(Duration.ofSeconds(1))
            assertEquals("Sport One", played?.first?.title)
            assertTrue(played!!.second.map { it.title }.containsAll(listOf("Sport One", "Premier Football", "NBA Courtside")))
        } finally {
            AppDns.set(ctx, ""); AppDns.init(ctx)
        }
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
}
