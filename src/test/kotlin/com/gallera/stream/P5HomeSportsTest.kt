package com.gallera.stream

import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** From the start: with the site config naming the sports feed, Home's "Live Sports" row shows the picked channel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P5HomeSportsTest {
    companion object {
        @AfterClass @JvmStatic fun down() { AppDns.set(RuntimeEnvironment.getApplication(), "") }
    }

    @Test
    fun j74HomeShowsLiveSportsRow() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        AppDns.set(app, s.dnsServer()); AppDns.init(app)
        SiteConfig.initInstall(app)
        runBlocking { SiteConfig.fetch() }.getOrThrow()
        runBlocking { liveSportsPicks(emptyList()) }   // the feed fetched once here, so Home's pick needs no network
        Profiles.init(app); HomeLayout.init(app)
        listOf("hero", "tiles", "filmday", "daily_picks").forEach { HomeLayout.setShown(app, it, false) }   // room for the row above "New movies"
        val a = ScreenUi.shellWithPanel(app)
        val shown = ScreenUi.waitFor(a, "Live Sports", 120)
        // The feed's live game (Arsenal) is tied to its channel, which the row offers.
        org.junit.Assert.assertTrue(shown.toString(), "Sport One" in shown.drop(shown.indexOf("Live Sports")))
    }
}
