package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** P3 helpers over the running shell: clicks inside one part of the screen, keys, the player on screen. */
object P3Ui {
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** What a node and its descendants show: texts, and the descriptions of images (posters show only these). */
    fun labels(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { labels(it) }

    /** Lays out every window (P5Hub.see) until [want] shows; what all windows show. */
    fun see(a: Activity, want: String, secs: Int = 60): List<String> {
        val until = System.currentTimeMillis() + secs * 1000L
        while (true) {
            P5Hub.see(a, "", 0)
            val t = ScreenUi.roots(a).flatMap { labels(it) }
            if (want in t || System.currentTimeMillis() > until) return t
            Thread.sleep(50)
        }
    }

    private fun clickable(n: SemanticsNode, text: String) = n.config.getOrNull(SemanticsActions.OnClick) != null && text in labels(n)

    /** OK on the last clickable that shows [text] (in a popup: the popup's), once it shows. */
    fun click(a: Activity, text: String) {
        see(a, text)
        (ScreenUi.roots(a).flatMap { all(it) }.lastOrNull { clickable(it, text) }
            ?: error("no clickable \"$text\"; clickables: " + ScreenUi.roots(a).flatMap { all(it) }.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.map { labels(it) }))
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** OK on the first clickable showing [text] after [section] on screen (a row's title, a settings line's name). */
    fun clickIn(a: Activity, section: String, text: String) {
        see(a, section); see(a, text)
        val nodes = ScreenUi.roots(a).flatMap { all(it) }
        val from = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == section } }
        (nodes.drop(from + 1).firstOrNull { clickable(it, text) } ?: error("no \"$text\" after \"$section\" in " + nodes.flatMap { labels(it) }))
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Moves focus to the focusable showing a text that contains [text], as the D-pad does. */
    fun focus(a: Activity, text: String) {
        // D-pad use: the window leaves touch mode, so its content can take focus.
        AppStart.composeRoot(a.window.decorView)!!.view.requestFocusFromTouch()
        ScreenUi.roots(a).flatMap { all(it) }.last { n -> n.config.getOrNull(SemanticsActions.RequestFocus) != null && labels(n).any { text in it } }
            .config[SemanticsActions.RequestFocus].action!!.invoke()
        idle()
    }

    /** Scrolls the screen's outermost list to its item [index], as moving focus down does. */
    fun scrollTo(a: Activity, index: Int) {
        all(ScreenUi.root(a)).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        idle()
    }

    fun press(a: Activity, code: Int) {
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) a.dispatchKeyEvent(KeyEvent(act, code))
        idle()
    }

    /** Settings > API keys: types [keys] into its fields in turn (TMDB, OMDb), then "Save and check". */
    fun apiKeys(a: Activity, vararg keys: String) {
        click(a, "Settings"); see(a, "API keys")
        click(a, "API keys"); see(a, "Save and check")
        keys.forEachIndexed { i, k -> P1Ui.type(a, i, k) }; idle(); click(a, "Save and check")
    }

    /** The player on screen, waiting for it up to [secs]. */
    fun player(a: Activity, secs: Int = 20): ExoPlayer? {
        fun view(v: View): PlayerView? = v as? PlayerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        val until = System.currentTimeMillis() + secs * 1000L
        while (true) {
            view(a.window.decorView)?.let { return it.player as ExoPlayer }
            if (System.currentTimeMillis() > until) return null
            idle(200)
        }
    }

    fun uri(p: ExoPlayer?) = p?.currentMediaItem?.localConfiguration?.uri?.toString()
}
