package com.gallera.stream

import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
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

/** The guide address sent from the phone (one test: it drives the whole shell). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P2PhoneEpgTest {
    /**
     * Sidebar "Phone search" starts the phone page; its EPG form sends the panel's XMLTV address, its link
     * form a playlist without a guide address: Live TV then shows the channel's programme from that XMLTV.
     */
    @Test fun guideAddressSentFromThePhoneFillsTheLiveTab() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        val stubs = stubs.Stubs.get()
        fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        ScreenUi.click(a, "Phone search"); idle(1000)
        // The TV shows the code only beside a Wi-Fi address; the tests' network has loopback alone, so it is read where the page keeps it.
        val s = RemoteHub.server!!
        val page = (URL("http://127.0.0.1:${s.port}/").openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()
        assertTrue(page, "action=\"/epg\"" in page)
        fun post(path: String, field: String, value: String): Int {
            val c = URL("http://127.0.0.1:${s.port}$path").openConnection() as HttpURLConnection
            c.requestMethod = "POST"; c.doOutput = true
            c.outputStream.use { it.write("code=${s.code}&$field=${URLEncoder.encode(value, "UTF-8")}".toByteArray()) }
            return c.responseCode
        }
        assertEquals(200, post("/epg", "epg", stubs.xmltvGzUrl()))
        assertEquals(200, post("/send", "url", stubs.panelUrl() + "/playlist/noguide.m3u"))
        ScreenUi.click(a, "Close", innermost = true); idle()
        // The panel's own guide filled all six channels; the sent address alone gives the new playlist's one.
        repeat(60) { if (PlaylistStore.channels.size != 1 || Xmltv.channelCount != 1) { idle(); Thread.sleep(200) } }
        assertEquals(Xmltv.status, 1, Xmltv.channelCount)
        val news = PlaylistStore.channels.single()
        // Read again at each look: a slot may end while the tab opens.
        fun now() = Epg.current(Xmltv.forItem(news))!!.title
        ScreenUi.click(a, "Live TV"); idle(2000)
        fun line() = AppStart.screen(a, java.io.File("target/p2-phone-epg.png")).filter { it.endsWith(" " + now()) }
        repeat(20) { if (line().isEmpty()) idle() }
        assertTrue(now(), line().isNotEmpty())       // the channel line: "hh:mm <programme on now>"
    }
}
