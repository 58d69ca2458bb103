package com.gallera.stream

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.roots
import com.gallera.stream.ScreenUi.settle
import com.gallera.stream.ScreenUi.shown
import com.gallera.stream.ScreenUi.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the app's start: the sidebar's Live TV, its category and channel menus, a genre, a channel played. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2LiveTabTest {
    /**
     * Live TV on the stub panel: holding OK on a channel favourites it (in Favorites: moves it) or starts an own list with it; on a group
     * stars it, hides it (the Hidden row shows it again) or makes it private; Favorites holds the favourite channels,
     * the Movies genre the cinema channel; Sports lists its channels with what runs now, and OK plays one with the
     * category as the zap list.
     */
    @Test fun liveTabMenusGenreAndPlay() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        val live = PlaylistStore.channels.filter { it.kind == Kind.LIVE }
        fun ch(t: String) = live.first { it.title == t }
        fun hold(text: String) {
            fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
                listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnLongClick) != null && text in texts(it) })
            roots(a).flatMap { hits(it) }.last().config[SemanticsActions.OnLongClick].action!!.invoke(); settle(a)
        }
        fun pick(text: String) { click(a, text, innermost = true); settle(a) }
        click(a, "Live TV"); settle(a, 2000)
        repeat(30) { if (shown(a).count { it == "Movies" } < 2) settle(a, 300) }    // the genre rows (off the main thread) beside the sidebar's Movies
        assertTrue(shown(a).toString(), shown(a).containsAll(listOf("TV guide", "Multi view", "All channels", "News", "Sports", "Movies 24/7", "Sport One")))
        // The channel menu
        hold("Sport One"); pick("Add to favorites"); hold("Premier Football"); pick("Add to favorites")
        assertEquals(listOf(ch("Premier Football").id, ch("Sport One").id), Library.favs.toList()); assertTrue("★ Favorites" in shown(a))
        hold("World Report"); pick("New channel list …")
        assertEquals(listOf(ch("World Report").id), ChannelLists.lists.single().ids)
        assertTrue(shown(a).containsAll(listOf("Senderliste 1", "World Report")) && "Sport One" !in shown(a))   // the new list is shown
        // the group menus: favourite, hide and show again, private
        hold("Sports"); pick("Add to favorites")
        assertEquals(listOf("Sports"), CatFavs.list.toList()); assertTrue("★ Sports" in shown(a))
        hold("Movies 24/7"); pick("Hide category")
        assertTrue("Hidden (1)" in shown(a) && "Movies 24/7" !in shown(a))
        pick("Hidden (1)"); pick("Movies 24/7")
        assertTrue(HiddenCats.list.isEmpty() && "Movies 24/7" in shown(a))
        hold("News"); pick("Make private")
        pick("All channels")
        assertTrue(shown(a).toString(), "News" !in shown(a) && "Stub News HD" !in shown(a) && "Sport One" in shown(a))
        pick("★ Favorites")                                                        // the favourites in their order: moved there
        assertTrue("Sport One" in shown(a) && "NBA Courtside" !in shown(a))
        hold("Sport One"); pick("Move up")
        assertEquals(listOf(ch("Sport One").id, ch("Premier Football").id), Library.favs.toList())
        // The Movies genre across the groups (the first row of that name: the sidebar's comes after the tab)
        fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && "Movies" in texts(it) })
        hits(roots(a).first()).first().config[SemanticsActions.OnClick].action!!.invoke(); settle(a)
        assertTrue(shown(a).toString(), "Classic Cinema" in shown(a) && "Sport One" !in shown(a))
        // Sports with what runs now, OK plays with the category as the zap list
        pick("★ Sports")
        // Read again at each look: a slot may end meanwhile.
        fun onNow() = shown(a).any { it.endsWith(" " + Epg.current(Xmltv.forItem(ch("Sport One")))!!.title) }
        repeat(20) { if (!onNow()) settle(a, 300) }
        assertTrue(shown(a).toString(), onNow() && "Stub News HD" !in shown(a))
        pick("Sport One")
        repeat(20) { if (P4Shell.player(a) == null) settle(a, 300) }
        assertEquals(ch("Sport One").url, P3Ui.uri(P4Shell.player(a)))
        assertEquals(listOf("Sport One", "Premier Football", "NBA Courtside"), ZapContext.INSTANCE.list.map { it.title })
    }
}
