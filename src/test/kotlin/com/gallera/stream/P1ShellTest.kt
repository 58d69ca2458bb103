package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** P1 from the shell's add-source screen (no playlist saved), in a TV-sized window: demo mode, the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P1ShellTest {
    /** "Continue without playlist" leaves the add screen with the demo catalogue shown; its "Sign in" opens the sign-in screen. */
    @Test fun continueWithoutPlaylistShowsTheDemoCatalogue() {
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        assertTrue(P1Ui.waitFor(a, "Add playlist"))
        P1Ui.click(a, "Sign in")
        assertTrue(P1Ui.waitFor(a, "Sign in with the username and password from your TV line."))
        val b = Robolectric.buildActivity(TestHost::class.java).setup().get()
        assertTrue(P1Ui.waitFor(b, "Add playlist"))
        P1Ui.click(b, "Continue without playlist")
        assertTrue(DemoMode.active)
        assertEquals(DemoMode.items().map { it.id }, PlaylistStore.channels.map { it.id })
        assertFalse(AppStart.texts(b.window.decorView).contains("Add playlist"))
    }
}
