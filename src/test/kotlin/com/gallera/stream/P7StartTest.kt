package com.gallera.stream

import android.app.ApplicationExitInfo
import android.content.Intent
import android.content.pm.PackageInfo
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivityManager

/**
 * A first start with the stubs reachable through the app's DNS setting: the device's record of the last run's ANR is
 * reported to the backend; the update check after launch offers the
 * stub's build, "Update now" downloads and verifies it and hands it to the installer; then a Stalker portal
 * whose certificate names another host asks for consent and loads over plain HTTP.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P7StartTest {
    @Test fun updateAfterLaunchThenTlsConsentOnAPortal() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        AppDns.set(app, s.dnsServer())
        // Device stand-ins: the package manager reads the downloaded archive as this app's build 999 and allows installs.
        val apk = File(app.cacheDir, "updates/wicked-vortex-update.apk")
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.absolutePath,
            PackageInfo().apply { packageName = app.packageName; longVersionCode = 999; versionName = "9.9.9" })
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The device reports that the last run ended in an ANR, with the main thread's trace.
        val trace = "\"main\" prio=5 tid=1 Blocked\n  at com.gallera.stream.EpgFull.parse(EpgFull.kt:10)\n"
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).addApplicationExitInfo(
            ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder().setPid(4242).setProcessName(app.packageName)
                .setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(System.currentTimeMillis() - 60_000)
                .setDescription("Input dispatching timed out").setTraceInputStream(trace.byteInputStream()).build())
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        fun ok(text: String) = P7Ui.ok(a, text)
        fun see(text: String, secs: Int = 30) = assertTrue("$text: " + P7Ui.texts(a), P7Ui.see(a, text, secs))
        see("Add playlist")
        // The start sends the exit reason to the backend's report endpoint.
        val until = System.currentTimeMillis() + 20_000
        while (s.reports().none { it["kind"] == "anr" } && System.currentTimeMillis() < until) Thread.sleep(100)
        val anr = s.reports().first { it["kind"] == "anr" }
        assertEquals("EXIT_ANR", anr["code"])
        assertTrue(anr["stack"].toString(), anr["stack"].toString().contains("EpgFull.parse"))
        // The check 3 s after launch finds 9.9.9 in the site config; the prompt downloads, verifies and installs.
        see("Update available"); see("New version 9.9.9")
        ok("Update now"); see("Installation started")
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.gallera.stream.fileprovider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(Files.readAllBytes(Path.of("stubs/data/backend/app-update.apk")).contentEquals(apk.readBytes()))
        // Put off, the prompt goes; the shell's slim line still says that the update waits.
        ok("Later"); see("Update available: 9.9.9"); assertFalse("Update available" in P7Ui.texts(a))
        // The portal's certificate does not name mismatch.example: the app asks; agreed, it loads over HTTP.
        ok("Stalker portal")
        P7Ui.type(a, "Portal address", "https://mismatch.example/stalker_portal/c/")
        P7Ui.type(a, "MAC address", stubs.Stubs.STALKER_MAC)
        ok("Add"); see("Unencrypted connection?"); see("Server: mismatch.example")
        ok("Connect without encryption"); assertFalse(P7Ui.see(a, "Unencrypted connection?", 1))
        assertEquals(setOf("mismatch.example"), app.getSharedPreferences("gallera_tls", 0).getStringSet("agreed", null))
        ok("Add"); see("Live TV", 60)
        assertTrue(PlaylistStore.channels.isNotEmpty())
        assertTrue(PlaylistStore.savedUrl(app)!!.contains("mismatch.example"))
    }
}
