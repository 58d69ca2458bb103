package com.gallera.stream

import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.nio.file.Path

/** Live/guide jobs run through the app's own code against the stub panel (user demo/demo123). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P2JobsTest {
    private val panel = stubs.Stubs.start(Path.of("stubs/data"))
    private val ctx = RuntimeEnvironment.getApplication()
    private fun live(id: Int) = Item("$id", Kind.LIVE, "ch$id", url = "${panel.panelUrl()}/live/demo/demo123/$id.ts")

    /** J27: the panel's archive list is read in the background; a past programme gets a /timeshift/ URL that plays. */
    @Test
    fun j27CatchupFromXtreamArchive() {
        val news = live(101); val report = live(102)
        Catchup.start(ctx, panel.panelUrl() + "/get.php", listOf(news, report))
        val until = System.currentTimeMillis() + 15_000
        while (!Catchup.has(news) && System.currentTimeMillis() < until) Thread.sleep(200)
        assertEquals(3, Catchup.of(news)?.days)
        assertFalse(Catchup.has(report))                       // tv_archive 0 on the panel
        val now = System.currentTimeMillis() / 1000
        val url = Catchup.urlFor(news, EpgEntry("News", "", now - 7200, now - 5400))
        assertNotNull(url)
        assertTrue(url!!, url.contains("/timeshift/demo/demo123/30/") && url.endsWith("/101.ts"))
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            assertEquals(0x47, it.body!!.bytes()[0].toInt())  // MPEG-TS sync byte
        }
    }
}
