package com.gallera.stream

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The sidebar's "Phone search" starts the TV's phone server: a watch list posted from the phone becomes a category
 *  and a title the phone finds and picks plays on the TV, which the remote's state reports. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P3PhoneTest {
    @Test fun phoneListImportAndPhoneSearchPlayOnTheTv() {
        val a = ScreenUi.shellWithPanel(RuntimeEnvironment.getApplication())
        P3Ui.click(a, "Phone search")
        assertTrue("Search with your phone" in P3Ui.see(a, "Search with your phone"))
        // The code the TV's QR link carries.
        val srv = RemoteHub.server!!
        fun call(path: String, body: String? = null): Pair<Int, String> {
            val c = URL("http://127.0.0.1:${srv.port}$path".replace("CODE", srv.code)).openConnection() as HttpURLConnection
            if (body != null) { c.requestMethod = "POST"; c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            return c.responseCode to c.inputStream.bufferedReader().readText()
        }
        // A Trakt watch list; the TV reports it and Movies > Categories lists it first, with the title it matched.
        assertEquals(200, call("/listimport?code=CODE&name=watchlist.json", """[{"movie":{"title":"Gladiator","year":2000}}]""").first)
        P3Ui.idle()
        assertEquals("List imported: 1 titles read, 1 found in your playlist · Categories > Trakt", ShadowToast.getTextOfLatestToast())
        P3Ui.click(a, "Close")
        P3Ui.click(a, "Movies"); P3Ui.see(a, "Categories")
        P3Ui.click(a, "Categories")
        assertTrue("Trakt · Watchlist" in P3Ui.see(a, "Trakt · Watchlist"))
        P3Ui.click(a, "Trakt · Watchlist")
        val list = P3Ui.see(a, "Gladiator")
        assertTrue(list.toString(), "Gladiator" in list && "Heat" !in list)
        // The phone searches the TV's catalogue, then picks the hit; the TV plays it.
        val (code, found) = call("/api/search?code=CODE&q=matrix")
        assertEquals(200, code)
        val hit = JSONObject(found).getJSONArray("m").getJSONObject(0)
        assertEquals("The Matrix", hit.getString("t"))
        assertEquals(200, call("/api/play?code=CODE&id=" + hit.getString("id")).first)
        assertEquals(PlaylistStore.channels.first { it.title == "The Matrix" }.url, P3Ui.uri(P3Ui.player(a)))
        assertFalse(RemoteUi.show)
        // The remote's state poll (answered on the TV's main thread, which runs meanwhile with the clock held, so the short clip
        // does not end) names what plays, then a live channel picked.
        fun state() = java.util.concurrent.FutureTask { JSONObject(call("/api/state?code=CODE").second) }.also { Thread(it).start(); while (!it.isDone) P3Ui.idle(0) }.get()
        assertEquals("The Matrix" to false, state().let { it.getString("t") to it.getBoolean("live") })
        val news = PlaylistStore.channels.first { it.kind == Kind.LIVE }
        assertEquals(200, call("/api/play?code=CODE&id=" + news.id).first)
        repeat(100) { if (P3Ui.uri(P3Ui.player(a)) != news.url) P3Ui.idle(200) }
        assertEquals(news.title to true, state().let { it.getString("t") to it.getBoolean("live") })
    }
}
