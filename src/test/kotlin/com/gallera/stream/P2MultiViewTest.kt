package com.gallera.stream

import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.roots
import com.gallera.stream.ScreenUi.settle
import com.gallera.stream.ScreenUi.shown
import com.gallera.stream.ScreenUi.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The multi view wall (the tile change through the guide search) from the app's start, alone in its JVM (four tile players). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2MultiViewTest {
    /**
     * Live TV's Multi view row opens the wall on All channels, the first channel on the first tile with the sound;
     * long OK on that tile opens the guide search, typing "court" finds NBA Courtside, and picking it puts it there.
     */
    @Test fun multiViewTileChangedThroughGuideSearch() {
        val a = ScreenUi.shellWithPanel(RuntimeEnvironment.getApplication())
        click(a, "Live TV"); settle(a, 2000)
        click(a, "Multi view", innermost = true); settle(a)
        assertTrue(shown(a).toString(), "♪ Stub News HD" in shown(a))
        ScreenUi.longClick(a, "♪ Stub News HD"); settle(a)
        assertTrue("Search the TV guide" in shown(a))
        "court".forEach { click(a, "$it", innermost = true); settle(a, 100) }
        repeat(30) { if ("NBA Courtside" !in texts(roots(a).last())) settle(a, 300) }
        click(a, "NBA Courtside", innermost = true); settle(a)
        assertTrue(shown(a).toString(), "♪ NBA Courtside" in shown(a) && "♪ Stub News HD" !in shown(a) && "Search the TV guide" !in shown(a))
    }
}
