package com.gallera.stream

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** In the running shell: Search from the sidebar, typed on its on-screen keyboard (TV-sized window). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P3SearchTabTest {
    /** A title of the panel's catalogue, a programme of its guide (Xtream short EPG, fetched by the
     *  search), then a hit's "Details" opening its detail page. */
    @Test fun searchTabFindsTitlesAndProgrammesAndOpensTheDetail() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(java.nio.file.Path.of("stubs/data"))
        val url = PlaylistStore.xtreamUrl(s.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(app, url)
        assertTrue(kotlinx.coroutines.runBlocking { PlaylistStore.load(app, url, true) })
        Profiles.init(app); SidebarPrefs.set(app, newLabels = true)
        // Search is hidden from the sidebar by default; the menu settings show it.
        AppSettings.init(app); AppSettings.toggleMenu(app, MenuLogic.SEARCH)
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        assertTrue(P1Ui.waitFor(a, "Search"))
        P1Ui.click(a, "Search")
        assertTrue(P1Ui.waitFor(a, "Last searches"))
        // "lakers" names no channel: NBA Courtside's card comes from its programme, in the sports row.
        keys(a, "lakers")
        assertTrue(shows(a, "NBA: Lakers at Celtics"))
        P1Ui.click(a, "Clear all")
        keys(a, "break")
        assertTrue(shows(a, "Breaking Bad"))
        P1Ui.click(a, "Details")
        val t = AppStart.screen(a, java.io.File("target/p3-search-detail.png"))
        assertTrue(t.toString(), "Breaking Bad" in t && "Play" in t && "Last searches" !in t && "Suggestions" !in t)
    }

    companion object {
        /** Like P1Ui.waitFor, drawing the window each time so lazy lists lay out their new items. */
        fun shows(a: Activity, text: String): Boolean {
            val v = a.window.decorView
            repeat(60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
                if (text in AppStart.texts(v)) return true
                Thread.sleep(100)
            }
            return false
        }
    }

    /** Presses the on-screen keyboard's keys, one per character. */
    private fun keys(a: Activity, text: String) = text.forEach { c ->
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == c.toString() } == true) n
            else n.children.firstNotNullOfOrNull { find(it) }
        var n = find(AppStart.composeRoot(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode) ?: error("no key $c")
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
        n.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
