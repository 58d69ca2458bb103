package com.gallera.stream

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From the sidebar: Sports Catch-up against the stub panel's archive and the backend's catch-up index. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P5CatchupTest {
    /** Sidebar "Sports Catch-up" lists today's finished Liverpool game on the archive channel; OK plays it from the panel's archive. */
    @Test fun j72SportsCatchupTabPlaysTheArchive() {
        val app = RuntimeEnvironment.getApplication()
        val a = P5Hub.open()
        // The site config MainActivity fetches at its start (catch-up index flag), here once the stub DNS is set.
        SiteConfig.initInstall(app)
        runBlocking { SiteConfig.fetch() }.getOrThrow()
        ScreenUi.click(a, "Sports Catch-up")
        val t = P5Hub.see(a, "Liverpool vs Manchester City", 90)
        assertTrue(t.toString(), "Liverpool vs Manchester City" in t)
        ScreenUi.click(a, "Liverpool vs Manchester City")
        val url = P5Hub.played(a)
        assertTrue(url.toString(), url!!.contains("/timeshift/") && url.endsWith("/202.ts"))
    }
}
