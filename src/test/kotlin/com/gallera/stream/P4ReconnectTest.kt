package com.gallera.stream

import android.net.ConnectivityManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import java.nio.file.Path
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import stubs.Stubs

/** J48: the player's ReconnectCallback reloads a stream that failed once a network is back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P4ReconnectTest {
    companion object {
        lateinit var stubs: Stubs
        @BeforeClass @JvmStatic fun up() { stubs = Stubs.start(Path.of("stubs/data")) }
    }

    @Test
    fun networkBackReopensTheFailedStream() {
        val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        a.setContent { PlayerScreen(PlayReq("Gone", stubs.panelUrl() + "/movie/demo/demo123/999999.mp4", "m9", false, 0L)) { } }
        fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        fun view(v: android.view.View): PlayerView? = v as? PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it)) } }
        idle(100)
        val p = view(a.window.decorView)!!.player as ExoPlayer
        val end = System.currentTimeMillis() + 20_000
        while (p.playerError == null && System.currentTimeMillis() < end) { idle(20); Thread.sleep(10) }
        assertTrue(p.playerError != null)
        val states = ArrayList<Int>()
        p.addListener(object : Player.Listener { override fun onPlaybackStateChanged(s: Int) { states += s } })
        idle(500)
        assertTrue(states.toString(), Player.STATE_BUFFERING !in states)
        val cm = a.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.filterIsInstance<ReconnectCallback>().single().onAvailable(ShadowNetwork.newInstance(1))
        idle(500)
        assertTrue(states.toString(), Player.STATE_BUFFERING in states)
    }
}
