package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** P0: behind the check, the sidebar opens each built tab and its own screen shows (TV-sized window). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P0SidebarTest {
    @Test fun theSidebarOpensEachBuiltTab() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        // Sports Catch-up shows its own title beside the sidebar's label; My Teams without favourites asks for them.
        for ((label, shown) in listOf("Live TV" to "Sport One", "Settings" to "Licenses and source", "Sports Catch-up" to null,
                "My Teams" to "Add favorites", "Home" to "New movies")) {
            click(a, label)
            // The click recomposes on the next frames; drawing the window then lays out the new tab.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            AppStart.screen(a, java.io.File("target/p0-tab-$label.png"))
            assertTrue("$label: " + AppStart.texts(a.window.decorView),
                waitUntil(a) { if (shown == null) it.count { t -> t == label } >= 2 else shown in it })
        }
        // Simple mode (on as its settings page sets it) replaces tabs and sidebar with big tiles of
        // the chosen channel; holding Back for 10 s and the parental PIN bring the tabs back.
        Parental.setPin(app, "1234")
        Boomer.toggleChannel(app, PlaylistStore.channels.first { it.title == "Sport One" }.id)
        Boomer.setEnabled(app, true)
        assertTrue(waitFor(a, "What would you like to watch?"))
        AppStart.screen(a, java.io.File("target/p0-simple-mode.png")).let { assertTrue(it.toString(), "Sport One" in it && "Live TV" !in it) }
        val t = SystemClock.uptimeMillis()
        // The test window has no focus of its own; on a TV the app's view holds it.
        AppStart.composeRoot(a.window.decorView)!!.view.requestFocus()
        a.dispatchKeyEvent(KeyEvent(t, t + 10_000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 40))
        assertTrue(waitFor(a, "Enter the PIN."))
        "1234".forEach { click(a, it.toString()); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(waitFor(a, "Live TV") && !Boomer.isOn(app))
    }

    private fun waitFor(a: Activity, text: String): Boolean = waitUntil(a) { text in it }

    /** Home's rows come from a background thread: idle the main looper until the screen's texts pass [seen]. */
    private fun waitUntil(a: Activity, seen: (List<String>) -> Boolean): Boolean {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (seen(AppStart.texts(a.window.decorView))) return true
            Thread.sleep(100)
        }
        return false
    }

    private fun click(a: Activity, text: String) = P1Ui.click(a, text)
}
