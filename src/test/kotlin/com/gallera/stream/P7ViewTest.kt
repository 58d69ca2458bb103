package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** View page: Settings > View, reached from the start through the sidebar (TV-sized window). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P7ViewTest {
    /** Sidebar tab of the view page: "Top" moves the app's own sidebar from the left rail to a bar along the top. */
    @Test fun theSidebarPositionPickedOnTheViewPageMovesTheSidebar() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(java.nio.file.Path.of("stubs/data"))
        val url = PlaylistStore.xtreamUrl(s.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(app, url)
        assertTrue(kotlinx.coroutines.runBlocking { PlaylistStore.load(app, url, true) })
        Profiles.init(app); SidebarPrefs.set(app, 0, newLabels = true)
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        assertTrue(waitFor(a, "Live TV"))
        val home = { bounds(a, "Home") }
        val live = { bounds(a, "Live TV") }
        // The rail on the left: the items stand one under the other.
        assertEquals(home().left, live().left)
        click(a, "Settings"); assertTrue(AppStart.texts(a.window.decorView).toString(), waitFor(a, "Licenses and source"))
        click(a, "View"); assertTrue(waitFor(a, "Start live preview"))
        click(a, "Sidebar"); assertTrue(waitFor(a, "Top"))
        click(a, "Top"); waitFor(a, "Home")
        assertEquals(SidebarPrefs.TOP, Profiles.sp(app, "gallera_side").getInt("pos", -1))
        // The bar along the top: the items stand side by side at the top of the screen.
        AppStart.screen(a, java.io.File("target/p7-view-sidebar-top.png"))
        assertEquals(home().top, live().top)
        assertTrue("${home()} ${live()}", home().top < 200f && home().left != live().left)
        // The live preview shows the app itself under a slim bar; Done brings back the view page.
        click(a, "Start live preview")
        assertTrue(ViewLive.active && "Bar to the top" in AppStart.texts(bar()!!.window!!.decorView))
        click(a, "Done"); assertTrue(waitFor(a, "Start live preview") && !ViewLive.active)
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** The live-preview bar's dialog while it shows. */
    private fun bar() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The last node showing [text]: the sidebar is drawn over the tab, an open bar over both. */
    private fun node(a: Activity, text: String): SemanticsNode =
        listOfNotNull(a.window.decorView, bar()?.window?.decorView).flatMap { nodes(AppStart.composeRoot(it)!!.semanticsOwner.unmergedRootSemanticsNode) }
            .last { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** Where [text] stands after a layout pass of the TV-sized window. */
    private fun bounds(a: Activity, text: String): androidx.compose.ui.geometry.Rect {
        a.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1920, 1080)
        }
        AppStart.composeRoot(a.window.decorView)!!.measureAndLayoutForTest()
        return node(a, text).boundsInRoot
    }

    private fun waitFor(a: Activity, text: String): Boolean {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (text in AppStart.texts(a.window.decorView)) return true
            Thread.sleep(100)
        }
        return false
    }

    /** OK on the clickable that holds [text]. */
    private fun click(a: Activity, text: String) {
        var n = node(a, text)
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent ?: error("\"$text\" is not clickable")
        n.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }
}
