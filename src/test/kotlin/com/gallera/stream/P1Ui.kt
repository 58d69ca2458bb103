package com.gallera.stream

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** P1 test helpers: wait for a text, click the clickable holding a text, type into the n-th field, make a list main. */
object P1Ui {
    fun waitFor(a: Activity, text: String): Boolean {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (text in AppStart.texts(a.window.decorView)) return true
            Thread.sleep(100)
        }
        return false
    }

    private fun nodes(a: Activity, pred: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        fun walk(n: SemanticsNode): List<SemanticsNode> = (if (pred(n)) listOf(n) else emptyList()) + n.children.flatMap { walk(it) }
        return walk(AppStart.composeRoot(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    fun type(a: Activity, field: Int, text: String) {
        nodes(a) { it.config.getOrNull(SemanticsActions.SetText) != null }[field].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Clicks the clickable that holds [text], as OK on the focused item does. */
    fun click(a: Activity, text: String) {
        var n = nodes(a) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }.firstOrNull()
            ?: error("no \"$text\" on screen")
        while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent ?: error("\"$text\" is not clickable")
        n.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Drawing the window lays out what the click put on screen.
        val v = a.window.decorView
        v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
    }

    /** Settings > Playlists open: the list's chip, "Make main list", until [u] is shown. */
    fun makeMain(a: Activity, u: String) {
        click(a, PlaylistStore.displayName(u)); ScreenUi.click(a, "Make main list")
        repeat(300) { if (PlaylistStore.shownUrl != u) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
        assertEquals(u, PlaylistStore.shownUrl)
    }
}
