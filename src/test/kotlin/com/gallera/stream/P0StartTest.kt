package com.gallera.stream

import android.content.Context
import android.net.ConnectivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** P0: what the process start installs (J1), the integrity gate (J3) and the site configuration (J84). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P0StartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val before = Thread.getDefaultUncaughtExceptionHandler()
    @After fun restore() { Thread.setDefaultUncaughtExceptionHandler(before) }

    @Test fun crashCaptureRecordsTheAppFrameAndChainsThePreviousHandler() {
        var chained: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> chained = e }
        CrashLog.install(app)
        val crash = IllegalStateException("boom")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, chained)
        assertTrue(CrashLog.last(app)!!.first.startsWith("IllegalStateException · P0StartTest.kt:"))
    }

    @Test fun networkWatchRegistersOnce() {
        AppNetwork.install(app); AppNetwork.install(app)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        assertEquals(1, shadowOf(cm).networkCallbacks.size)
    }

    @Test fun integrityGateBlocksThisUnsignedCopy() {
        AppIntegrity.INSTANCE.warm(app)
        assertFalse(AppIntegrity.INSTANCE.ok())
        assertFalse(AppIntegrity.INSTANCE.pulse())
        assertTrue(AppIntegrity.INSTANCE.headers().isEmpty())
    }

    @Test fun siteConfigComesFromTheBackendThroughTheDnsSetting() {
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
