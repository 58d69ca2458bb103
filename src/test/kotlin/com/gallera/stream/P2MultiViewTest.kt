package com.gallera.stream

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.nio.file.Path

/**
 * The multi view wall (J26's tile change through the guide search), alone in its JVM: with its four
 * tile players started, a later screen test of P2ShellTest in the same JVM found no popup after a long press.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class P2MultiViewTest {
    private val panel = stubs.Stubs.start(Path.of("stubs/data"))
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * J26: the live tab's Multi view row opens the wall, the favourite channel on the first tile; OK on
     * that tile opens the guide search, typing "court" finds NBA Courtside, and picking it puts it there.
     */
    @Test @Config(qualifiers = "w1280dp-h720dp")
    fun j26MultiViewTileChangedThroughGuideSearch() = runBlocking {
        assertTrue(PlaylistStore.load(ctx, panel.playlistUrl(), true))
        val channels = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        val fav = channels.first { it.title == "World Report" }
        Library.init(ctx); Library.toggleFav(ctx, fav.id)
        LiveMemory.INSTANCE.setSel(ctx, "ALL")
        try {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            activity.setContent { LiveTab(channels, { }, { }, { }) }
            settle(activity, 2000)
            click(activity, "Multi view"); settle(activity)
            assertTrue("♪ World Report" in roots(activity).flatMap { texts(it) })      // sound on the first tile
            click(activity, "♪ World Report"); settle(activity)
            assertTrue("Search the TV guide" in roots(activity).flatMap { texts(it) })
            "court".forEach { click(activity, "$it"); settle(activity, 100) }
            val until = System.currentTimeMillis() + 10_000                       // the search runs off the main thread
            do { settle(activity, 300); Thread.sleep(100) } while ("NBA Courtside" !in texts(roots(activity).last()) && System.currentTimeMillis() < until)
            click(activity, "NBA Courtside"); settle(activity)
            val wall = roots(activity).flatMap { texts(it) }
            assertTrue(wall.toString(), "♪ NBA Courtside" in wall && "Search the TV guide" !in wall)
        } finally { Library.toggleFav(ctx, fav.id) }
    }

    /** Idles the main looper, then draws the window: drawing measures and lays out what the last frames recomposed. */
    private fun settle(a: android.app.Activity, ms: Long = 1000) {
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        val v = a.window.decorView
        v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun root(a: ComponentActivity): SemanticsNode {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
    }
    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
    /** The activity's window, then the open popups' windows. */
    @Suppress("UNCHECKED_CAST")
    private fun roots(a: ComponentActivity): List<SemanticsNode> {
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return listOf(root(a)) + views.toList().filter { it !== a.window.decorView }.mapNotNull { find(it)?.semanticsOwner?.unmergedRootSemanticsNode }
    }
    /** Clicks the last (for a group named like a genre: the provider's; in a popup: the popup's) clickable row that shows [text]. */
    private fun click(a: ComponentActivity, text: String) {
        fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).contains(text) })
        roots(a).flatMap { hits(it) }.filter { n -> n.children.none { texts(it).contains(text) && hits(it).isNotEmpty() } }
            .last().config[SemanticsActions.OnClick].action!!.invoke()
    }

}
