package com.gallera.stream

import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J84: the site configuration comes from the backend stub, reached through the app's DNS setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P0SiteConfigTest {
    @Test fun siteConfigComesFromTheBackendThroughTheDnsSetting() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        AppDns.set(app, s.dnsServer()); AppDns.init(app)
        SiteConfig.initInstall(app)
        val snap = runBlocking { SiteConfig.fetch() }.getOrThrow()
        assertEquals(s.panelUrl(), snap.tvDns)
        assertEquals(2, snap.tvDnsList.size)
        assertEquals("/api/app/v1/sports/feed", snap.sportsFeedPath)
        assertTrue(snap.cloudSync)
        assertSame(snap, SiteConfig.snapshot)
        AppDns.set(app, "")
    }
}
