package com.gallera.stream

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the start: Settings > Boomer Mode without a PIN asks for one, picks a channel and starts simple mode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P7BoomerTest {
    @Test fun theSettingsPageStartsSimpleModeWithThePickedChannel() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        for (step in listOf("Settings", "Boomer Mode", "Choose channels \u2026", "Stub News HD", "Start Boomer Mode now")) {
            assertTrue(step, see(a, step))
            ScreenUi.click(a, step)
        }
        // No PIN yet: the page asks for a new one first, which then also leaves simple mode.
        assertTrue(see(a, "New PIN"))
        "2468".forEach { ScreenUi.click(a, it.toString()); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(Parental.verify(app, "2468"))
        assertEquals(listOf(PlaylistStore.channels.first { it.title == "Stub News HD" }.id), Boomer.channels.toList())
        assertTrue(Boomer.isOn(app))
        // The shell swaps the tabs for the simple screen, whose "My channels" row holds the picked channel.
        assertTrue(see(a, "What would you like to watch?"))
        assertTrue(see(a, "Stub News HD") && "Live TV" !in AppStart.texts(a.window.decorView))
    }

    /** Idles and draws the window (lazy lists compose their items when laid out) until [text] shows. */
    private fun see(a: Activity, text: String): Boolean {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val v = a.window.decorView
            v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888)))
            if (text in AppStart.texts(v)) return true
        }
        return false
    }
}
