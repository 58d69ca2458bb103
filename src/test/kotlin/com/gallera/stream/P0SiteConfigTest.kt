package com.gallera.stream

import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's start fetches the site configuration from the backend stub, reached through the app's DNS setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P0SiteConfigTest {
    @Test fun theStartFetchesTheSiteConfigThroughTheDnsSetting() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        AppDns.set(app, s.dnsServer())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val t = Thread.getAllStackTraces().keys.firstOrNull { it.name == "site-config" }
        t?.join(40_000)
        val snap = SiteConfig.snapshot
        assertNotNull("site-config: ${SiteConfig.lastError}", snap)
        // tv_dns and its list are the panel bases sign-in tries; source_url is the link Settings > Licences shows.
        assertEquals(listOf(s.panelUrl(), s.panelUrl().replace("127.0.0.1", "localhost")), SiteConfig.panelBases())
        assertEquals("https://backend.example/source", SiteConfig.sourceLink())
        assertEquals("/api/app/v1/sports/feed", snap!!.sportsFeedPath)
        assertTrue(snap.cloudSync)
        assertEquals(999L, snap.update!!.versionCode)
        AppDns.set(app, "")
    }
}
