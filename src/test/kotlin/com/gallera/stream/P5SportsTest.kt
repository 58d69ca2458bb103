package com.gallera.stream

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J63 from the sidebar: the Sports hub's WATCH NOW tab against the stub ESPN API and panel. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5SportsTest {
    /**
     * Sports → WATCH NOW: today's scoreboards (the live game with its clock and score) beside the sport pills named by
     * their category, then the playlist's sports channels further down; OK on "Sport One" plays it.
     */
    @Test fun j63WatchNowShowsScoresAndPlaysASportsChannel() {
        stubs.Stubs.start(P5Hub.today())
        val a = P5Hub.open("WATCH NOW")
        val shown = P5Hub.see(a, "34'")
        assertTrue(shown.toString(), shown.containsAll(listOf("LIVE", "34'", "Arsenal", "1", "Chelsea")) && shown.any { it.startsWith("Soccer (") })
        // The sports channels follow the games further down the list.
        repeat(8) {
            if ("NBA Courtside" in P5Hub.see(a, "NBA Courtside", 2)) return@repeat
            ScreenUi.roots(a).flatMap { nodes(it) }
                .filter { n -> n.config.getOrNull(SemanticsActions.ScrollBy) != null && "Arsenal" in ScreenUi.texts(n) }
                .maxBy { ScreenUi.texts(it).size }.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1500f)
        }
        val t = P5Hub.see(a, "NBA Courtside")
        assertTrue(t.toString(), t.containsAll(listOf("Sport One", "Premier Football", "NBA Courtside")))
        ScreenUi.click(a, "Sport One")
        val url = P5Hub.played(a)
        assertTrue(url.toString(), url!!.endsWith("/201.ts"))
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
}
