package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Stubs

/** From the shell, alone in its class (a whole-shell test leaves Compose's dispatcher to the next test of its class): another playlist from Settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P1SecondListTest {
    /** Settings > Playlists "+ Add another playlist" loads a typed M3U link as the main list; "Make main list" on the first shows its items again. */
    @Test fun aSecondPlaylistAddedInSettingsThenTheFirstMadeMain() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        val first = PlaylistStore.savedUrl(app)!!
        val firstTitles = PlaylistStore.channels.map { it.title }
        P1Ui.click(a, "Settings")
        P1Ui.click(a, "Playlists")
        P1Ui.click(a, "+ Add another playlist")
        assertTrue(P1Ui.waitFor(a, "Add playlist"))
        P1Ui.type(a, 0, Stubs.get().playlistUrl())
        P1Ui.type(a, 1, "Second list")
        P1Ui.click(a, "Add")
        // Done, the shell comes back on Settings > Playlists with the new list as the main one.
        assertTrue(P1Ui.waitFor(a, "Second list"))
        assertEquals(Stubs.get().playlistUrl(), PlaylistStore.shownUrl)
        assertTrue(PlaylistStore.channels.map { it.title } != firstTitles)
        P1Ui.click(a, PlaylistStore.displayName(first))
        ScreenUi.click(a, "Make main list")
        repeat(100) { if (PlaylistStore.shownUrl != first) { ScreenUi.settle(a, 300); Thread.sleep(100) } }
        assertEquals(first, PlaylistStore.shownUrl)
        assertEquals(firstTitles, PlaylistStore.channels.map { it.title })
    }
}
