package com.gallera.stream

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** P7 settings pages of the hub (tab 5), reached by OK on the page list: J90, J91, J92, J94, J95, J96. */
// Names in order: the J90 test trusts the stub CA before any other test here makes the JVM's TLS context.
@RunWith(RobolectricTestRunner::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w960dp-h540dp-land", application = android.app.Application::class)
class P7PagesTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** The nodes of the window and of an open dialog (the option lists open in one). */
    private fun all(): List<SemanticsNode> = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        .flatMap { nodes(root(it)!!.semanticsOwner.unmergedRootSemanticsNode) }

    private fun texts() = all().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The nearest ancestor with [has] of a node showing [text]; an open dialog's nodes come first. */
    private fun holder(text: String, has: (SemanticsNode) -> Boolean): SemanticsNode =
        all().asReversed().filter { s -> s.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .firstNotNullOf { s -> generateSequence(s) { it.parent }.firstOrNull(has) }

    /** OK on the clickable element that holds [text]. */
    private fun click(text: String) {
        holder(text) { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun type(label: String, value: String) {
        holder(label) { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    /** A layout pass of the window: lazy lists compose their items only when measured. */
    private fun layout() = activity.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1920, 1080); root(this)!!.measureAndLayoutForTest(); idle()
    }

    private fun open(page: String) {
        activity.setContent { SettingsHub(activity) }
        idle()
        click(page)
    }

    /** J90: keys typed on the API keys page are saved and each is checked once against its service. */
    @Test fun apiKeysAreSavedAndChecked() {
        stubs.Stubs.start(Path.of("stubs/data")).trustStubCa()
        AppDns.set(activity, "127.0.0.1")
        open("API keys")
        type("SubDL API key", "stub-subdl-key")
        type("OMDb API key", "wrong")
        click("Save and check")
        repeat(600) { if (texts().contains("Checking \u2026")) { Thread.sleep(50); idle() } }
        assertEquals("stub-subdl-key", com.gallera.stream.Config.SD_KEY)
        assertTrue(com.gallera.stream.Config.omdbOwn)
        assertTrue(texts().contains("Key valid"))
        assertTrue(texts().contains("Key invalid"))
        AppDns.set(activity, "")
    }

    /** J91: the Menu page hides a tab; the Reset page puts that group back to its default. */
    @Test fun menuTabHiddenThenPageReset() {
        AppSettings.init(activity)
        open("Menu")
        assertFalse(1 in AppSettings.menuHidden)
        click("Movies")
        assertTrue(1 in AppSettings.menuHidden)
        click("Reset")
        click("Reset Menu")
        click("Press OK again to confirm")
        assertFalse(1 in AppSettings.menuHidden)
        assertEquals(listOf(4, 6), AppSettings.menuHidden.toList())
    }

    /** J92: the Live TV page switches the channel keys and picks the timeshift buffer from its list. */
    @Test fun liveSettingsChannelKeysAndBuffer() {
        LiveSettings.init(activity)
        open("Live TV")
        click("Up goes to the next channel")
        assertTrue(LiveSettings.upIsNext)
        click("Buffer size")
        click("2 GB")
        assertEquals(2048, LiveSettings.bufferMb)
        LiveSettings.init(activity)
        assertTrue(LiveSettings.upIsNext)
    }

    /** J94: "Weak device" on the General page switches the performance profile to reduced visuals. */
    @Test fun weakDeviceReducesVisuals() {
        DevicePerf.init(activity)
        open("General")
        click("Device performance")
        click("Weak device")
        assertEquals(1, DevicePerf.mode)
        assertTrue(DevicePerf.reduceVisuals)
        assertEquals(1, activity.getSharedPreferences("gallera_general", 0).getInt("device_perf", 0))
    }

    /** J96: the Diagnostics page lists the session's faults and the broken links, which it can clear. */
    @Test fun diagnosticsAndBrokenLinks() {
        Diag.report("Playlist failed: HTTP 500")
        DeadLinks.fail(activity, "http://127.0.0.1/movie/1.mp4", true)
        open("Diagnostics")
        assertTrue(texts().contains("1 errors in this session"))
        assertTrue(texts().any { it.endsWith("  Playlist failed: HTTP 500") })
        assertTrue(texts().contains("1 titles marked as broken"))
        click("Clear list")
        click("Press OK again to confirm")
        assertTrue(texts().contains("No broken titles known."))
        assertFalse(DeadLinks.isDead("http://127.0.0.1/movie/1.mp4"))
    }

    /** J95: the Boomer Mode page picks a channel from its group and starts simple mode; both are stored. */
    // Named to run last: the catalogue it loads and the PIN it sets stay in this JVM.
    @Test fun zSimpleModeStartsWithPickedChannel() {
        val s = stubs.Stubs.start(Path.of("stubs/data"))
        assertTrue(kotlinx.coroutines.runBlocking { PlaylistStore.load(activity, s.playlistUrl(), true) })
        Parental.setPin(activity, "1357")
        Boomer.init(activity)
        open("Boomer Mode")
        click("Choose channels \u2026"); layout()
        click("Sports"); layout()
        click("Sport One")
        click("Start Boomer Mode now")
        val id = PlaylistStore.channels.first { it.title == "Sport One" }.id
        Boomer.init(activity)
        assertTrue(Boomer.enabled)
        assertEquals(listOf(id), Boomer.channels.toList())
    }
}
