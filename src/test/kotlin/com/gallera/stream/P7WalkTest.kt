package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** OK, typing and looking in all windows of the shell, for the P7 runs from the start. */
internal object P7Ui {
    @Suppress("UNCHECKED_CAST")
    private fun views(): List<View> = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null).let { g ->
        (g.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(g) as List<View>).toList()
    }

    fun texts(a: Activity) = ScreenUi.roots(a).flatMap { ScreenUi.texts(it) }

    /** A layout pass of every window: lazy lists compose their items only when measured. */
    private fun layout() = views().forEach { v ->
        v.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1920, 1080); AppStart.composeRoot(v)?.measureAndLayoutForTest()
    }

    /** Idles and lays out every window until a text holding [want] shows. */
    fun see(a: Activity, want: String, secs: Int = 30): Boolean {
        val until = System.currentTimeMillis() + secs * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); layout()
            if (texts(a).any { want in it }) return true
            if (System.currentTimeMillis() > until) return false
            Thread.sleep(50)
        }
    }

    private fun hits(n: SemanticsNode, has: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        n.children.flatMap { hits(it, has) }.ifEmpty { listOfNotNull(n.takeIf(has)) }

    /** OK on the [nth] innermost clickable showing [text]: an open popup's first, then the settings pages before the sidebar. */
    fun ok(a: Activity, text: String, nth: Int = 0) {
        layout()
        ScreenUi.roots(a).asReversed().map { r -> hits(r) { it.config.getOrNull(SemanticsActions.OnClick) != null && text in ScreenUi.texts(it) } }
            .first { it.isNotEmpty() }[nth].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** Types [value] into the field labelled [label] (the text field holding the label, or the one field on the page). */
    fun type(a: Activity, label: String, value: String) {
        val fields = hits(ScreenUi.root(a)) { it.config.getOrNull(SemanticsActions.SetText) != null && ScreenUi.texts(it).any { t -> label in t } }
            .ifEmpty { hits(ScreenUi.root(a)) { it.config.getOrNull(SemanticsActions.SetText) != null } }
        fields.first().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /** A remote key on the newest dialog (the calibration frame). */
    fun key(code: Int) {
        val d = ShadowDialog.getLatestDialog()
        for (act in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) d.dispatchKeyEvent(KeyEvent(act, code))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }
}

/**
 * From the start through the sidebar's Settings: General (keep awake, weak device and the edge calibration),
 * Region and Menu with its reset, Live TV, Storage, Diagnostics, Licences, Parental.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P7WalkTest {
    @Test fun settingsPagesFromTheSidebar() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        fun ok(text: String, nth: Int = 0) = P7Ui.ok(a, text, nth)
        fun see(text: String) = assertTrue("$text: " + P7Ui.texts(a), P7Ui.see(a, text))
        val prefs = app.getSharedPreferences("gallera_general", 0)
        // The session's input for the diagnostics page: a fault and a title that failed for good.
        Diag.report("Playlist failed: HTTP 500")
        val movie = PlaylistStore.channels.first().url
        DeadLinks.fail(app, movie, true)
        ok("Settings"); see("Licenses and source")
        // General: keep awake, then the weak-device profile, then the overscan frame moved with the remote.
        ok("Keep the screen on")
        assertTrue(General.keepAwakeBrowse && prefs.getBoolean("keep_awake_browse", false))
        ok("Device performance"); ok("Weak device")
        assertTrue(DevicePerf.mode == 1 && DevicePerf.reduceVisuals && prefs.getInt("device_perf", 0) == 1)
        val x0 = General.fitX
        ok("Adjust screen edge"); see("Sides: $x0 %")
        P7Ui.key(KeyEvent.KEYCODE_DPAD_RIGHT); P7Ui.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(x0 + 2, General.fitX); see("Sides: ${x0 + 2} %")
        P7Ui.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(P7Ui.texts(a).any { it.startsWith("Sides:") })
        // Region: London's zone and the 12-hour clock reach the app's times (2023-11-14 22:13:20 UTC, GMT in London).
        ok("Region"); ok("Time zone"); ok("London · Dublin"); ok("Time format"); ok("12 hours")
        val want = java.text.SimpleDateFormat("h:mm a", Lang.locale()).apply { timeZone = java.util.TimeZone.getTimeZone("Europe/London") }.format(java.util.Date(1_700_000_000_000L))
        assertTrue(want.startsWith("10:13")); assertEquals(want, hhmm(1_700_000_000))
        // Menu: hiding Movies takes it out of the sidebar; the Reset page's "Reset Menu" brings it back.
        fun movies() = ScreenUi.texts(ScreenUi.root(a)).count { it == "Movies" }
        ok("Menu"); ok("Movies")
        assertTrue(1 in AppSettings.menuHidden)
        ok("Reset"); see("Reset all settings"); assertEquals(0, movies())
        ok("Reset Menu"); ok("Press OK again to confirm")
        assertFalse(1 in AppSettings.menuHidden); see("Movies"); assertEquals(1, movies())
        // Live TV: channel keys and the timeshift buffer.
        ok("Live TV"); ok("Up goes to the next channel"); ok("Buffer size"); ok("2 GB")
        assertTrue(LiveSettings.upIsNext); assertEquals(2048, LiveSettings.bufferMb)
        // Storage: the playlist cache the start wrote is measured, cleared on a confirmed OK and counted again.
        ok("Storage"); see("Fast start without waiting  ·  ")
        assertFalse(P7Ui.texts(a).contains("Fast start without waiting  ·  0 B"))
        ok("Clear", 2); ok("Press OK again to confirm"); see("Fast start without waiting  ·  0 B")
        assertTrue(app.filesDir.listFiles()!!.none { it.name.startsWith("pl_") })
        // Diagnostics: the session's fault and the broken title, whose list is cleared.
        ok("Diagnostics"); see("errors in this session"); see("  Playlist failed: HTTP 500")
        see("1 titles marked as broken")
        ok("Clear list"); ok("Press OK again to confirm"); see("No broken titles known.")
        assertFalse(DeadLinks.isDead(movie))
        // Licences: the GPL source notice.
        ok("Licenses and source"); see("Complete corresponding source will be published under GPL-3.0")
        // Parental: a new PIN; once the page is left it asks again, refuses a wrong PIN and opens with the right one.
        ok("Parental control"); ok("Set PIN"); "2580".forEach { ok(it.toString()) }
        assertTrue(Parental.pinSet); see("Remove PIN")
        ok("Hide adult content"); assertTrue(Parental.hideAdult)
        ok("Storage"); ok("Parental control"); see("Enter PIN")
        "1111".forEach { ok(it.toString()) }
        assertFalse(Parental.unlocked); see("Enter PIN")
        "2580".forEach { ok(it.toString()) }
        assertTrue(Parental.unlocked); see("Hide adult content on Home")
    }
}
