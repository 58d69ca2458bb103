package com.gallera.stream

import android.net.ConnectivityManager
import androidx.media3.common.Player
import java.nio.file.Path
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import stubs.Stubs

/** A channel opened from Live TV while the panel is unreachable retries; when the network is back the player's ReconnectCallback reloads it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4ReconnectTest {
    @Test
    fun channelFailsWhileThePanelIsDownAndReloadsWhenTheNetworkIsBack() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        ScreenUi.click(a, "Live TV"); P4Shell.drawUntil(a, "Stub News HD")
        // The panel goes away (its address is kept for when it comes back), then OK on the channel.
        val down = Stubs.get()
        System.setProperty("stubs.panelPort", down.panelPort().toString())
        down.stop()
        ScreenUi.click(a, "Stub News HD", innermost = true)
        assertTrue(P4Shell.until { P4Shell.player(a) != null })
        val p = P4Shell.player(a)!!
        assertTrue(P4Shell.until { ScreenUi.shown(a).any { it.startsWith("Connection lost – retrying") } })
        assertTrue(p.playerError != null)
        // The panel is back and Android reports a network: before the next retry is due (no time passes) the player
        // reloads the channel, and it gets ready.
        Stubs.start(Path.of("stubs/data"))
        val cm = a.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.filterIsInstance<ReconnectCallback>().single().onAvailable(ShadowNetwork.newInstance(1))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(p.playerError == null && p.playbackState != Player.STATE_IDLE)
        assertTrue(P4Shell.until { p.playbackState == Player.STATE_READY })
    }
}
