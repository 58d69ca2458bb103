package com.gallera.stream

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.security.Security
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the start through the sidebar's Settings: Network sets the stub's DNS, whose answers the API keys page's
 * checks then take through the app's client; VPN imports a WireGuard file from the picker, asks the system's consent and connects.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp", application = android.app.Application::class)
class P7NetTest {
    @Test fun dnsThenApiKeysThenVpn() {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(java.nio.file.Path.of("stubs/data")).also { it.trustStubCa() }
        val a: Activity = ScreenUi.shellWithPanel(app)
        fun ok(text: String) = P7Ui.ok(a, text)
        fun see(text: String) = assertTrue("$text: " + P7Ui.texts(a), P7Ui.see(a, text))
        ok("Settings"); see("Licenses and source")
        // Network: own address, the stub's DNS; its test looks a name up there.
        ok("Network"); ok("DNS server"); ok("Own address")
        P7Ui.type(a, "IP address", s.dnsServer()); ok("Save DNS")
        assertEquals(listOf("127.0.0.1"), AppDns.servers)
        ok("Test DNS"); see("OK: example.com → 127.0.0.1")
        // API keys: the services' hosts now resolve to the stubs; a right SubDL key and a wrong OMDb key.
        ok("API keys")
        P7Ui.type(a, "SubDL API key", "stub-subdl-key"); P7Ui.type(a, "OMDb API key", "wrong")
        ok("Save and check"); see("Key invalid"); see("Key valid")
        assertEquals("stub-subdl-key", com.gallera.stream.Config.SD_KEY)
        assertTrue(com.gallera.stream.Config.omdbOwn)
        // VPN: the device's document picker hands back a .conf; the Keystore is the JVM's stand-in.
        Security.addProvider(P7NetworkTest.FakeAndroidKeyStore())
        try {
            ok("VPN"); ok("Choose WireGuard file")
            val pick = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
            val doc = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Awg0.conf")
            shadowOf(app.contentResolver).registerInputStream(doc, P7NetworkTest.CONF.byteInputStream())
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(doc))
            see("Configuration saved."); see("Server: vpn.example")
            // The system's VPN consent comes first; agreed, connecting reaches GoBackend, whose libwg-go cannot load on a desktop JVM.
            ok("Connect VPN")
            val consent = shadowOf(a).nextStartedActivityForResult
            shadowOf(a).receiveResult(consent.intent, Activity.RESULT_OK, null)
            see("Connection failed")
            assertEquals(AppVpn.St.ERROR, AppVpn.state)
        } finally { Security.removeProvider("AndroidKeyStore") }
    }
}
