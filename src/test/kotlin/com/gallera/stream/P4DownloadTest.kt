package com.gallera.stream

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.Stubs

/** From the start: Movies → The Matrix → Download runs in VodDownloadService; the Downloads tab plays the copy on the device (the detail's External on the way). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4DownloadTest {
    @Test
    fun detailDownloadRunsInTheServiceAndTheDownloadsTabPlaysTheLocalCopy() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        // The manager waits for a validated network (Requirements.NETWORK); Robolectric's default one is not validated.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val matrix = PlaylistStore.channels.first { it.title == "The Matrix" }
        ScreenUi.click(a, "Movies"); see(a, "The Matrix")
        P4Shell.card(a, "The Matrix"); see(a, "Download").let { assertTrue(it.toString(), "Download" in it) }
        // The first download asks to confirm the notice; "Got it" goes on into the download.
        ScreenUi.click(a, "Download"); see(a, "Got it")
        ScreenUi.click(a, "Got it"); idle()
        val sent = shadowOf(app).nextStartedService
        assertEquals(VodDownloadService::class.java.name, sent.component!!.className)
        Robolectric.buildService(VodDownloadService::class.java, sent).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 20_000
        while (DownloadStore.progress[DownloadLogic.keyFor(matrix)] != DownloadStore.DONE && System.currentTimeMillis() < end) { idle(50); Thread.sleep(20) }
        assertTrue(see(a, "Remove download").toString(), "Remove download" in see(a, "Remove download"))
        // Back to the tabs: the sidebar now offers Downloads, which lists the finished copy.
        a.onBackPressedDispatcher.onBackPressed(); see(a, "Downloads")
        ScreenUi.click(a, "Downloads")
        val t = see(a, "Play")
        assertTrue(t.toString(), "The Matrix" in t && t.any { it.startsWith("Done") })
        // With the panel gone, Play still reaches ready: the player reads the copy on the device.
        Stubs.get().stop()
        ScreenUi.click(a, "Play")
        repeat(20) { if (P4Shell.player(a) == null) idle() }
        val p = P4Shell.player(a)!!
        val until = System.currentTimeMillis() + 20_000
        while (p.playbackState != Player.STATE_READY && p.playerError == null && System.currentTimeMillis() < until) { idle(20); Thread.sleep(10) }
        assertEquals(matrix.url, p.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(Player.STATE_READY, p.playbackState)
    }

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Idles and draws the window (drawing lays out what recomposed) until [text] shows in it or a popup; returns the texts. */
    private fun see(a: Activity, text: String): List<String> {
        var t = emptyList<String>()
        repeat(60) {
            idle(200)
            ScreenUi.draw(a)
            fun descs(n: SemanticsNode): List<String> = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + n.children.flatMap { descs(it) }
            t = ScreenUi.roots(a).flatMap { ScreenUi.texts(it) + descs(it) }
            if (text in t) return t
            Thread.sleep(100)
        }
        return t
    }
}
