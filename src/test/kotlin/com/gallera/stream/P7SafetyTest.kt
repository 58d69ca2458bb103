package com.gallera.stream

import android.content.Context
import java.nio.file.Path
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** P7 safety jobs: TLS-mismatch fallback (J89), parental PIN rules (J82). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P7SafetyTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /** J89: a certificate that does not name the host asks for consent; once agreed the host goes over HTTP. */
    @Test
    fun tlsMismatchAsksThenFallsBack() {
        stubs.Stubs.start(Path.of("stubs/data")).trustStubCa()
        AppDns.set(ctx, "127.0.0.1")
        TlsFallback.init(ctx)
        val client = Net.base.newBuilder().addInterceptor(TlsFallback.interceptor()).build()
        val req = Request.Builder().url("https://mismatch.example/api/app/v1/config")
            .header("X-App-Key", "YOUR_APP_KEY").build()
        assertTrue(runCatching { client.newCall(req).execute() }.exceptionOrNull() is SSLPeerUnverifiedException)
        assertEquals("mismatch.example", TlsFallback.pendingAsk)
        TlsFallback.agreePending()
        client.newCall(req).execute().use {
            assertEquals("http://mismatch.example/api/app/v1/config", it.request.url.toString())
            assertEquals(200, it.code)
        }
        // URLs with credentials never downgrade.
        assertEquals(null, TlsFallback.preferredUrl("https://u:p@mismatch.example/x"))
        AppDns.set(ctx, "")
    }

    /** PIN rules: four digits, salted hash, five bad tries lock for a minute (rounded-up seconds). */
    @Test
    fun pinHashAndLockout() {
        val h = ParentalLogic.hash("0420", "ab")
        assertTrue(ParentalLogic.check("0420", "ab", h))
        assertFalse(ParentalLogic.check("042", "ab", ParentalLogic.hash("042", "ab")))
        val g = PinGuard()
        repeat(4) { assertFalse(g.record(false, 1000)) }
        assertTrue(g.record(false, 1000))
        assertEquals(60L, g.waitSec(1000))
        assertEquals(1L, g.waitSec(60_999))
        assertEquals(0L, g.waitSec(61_000))
        assertTrue(ParentalLogic.isAdult("XXX Movies", "a"))
        assertFalse(ParentalLogic.isAdult("Essex News", "a"))
    }

    /** Reset rules: the Live group goes back to its defaults; a group without a reset keeps its values. */
    @Test fun resetGroupsAndBusyStatus() {
        LiveSettings.init(ctx)
        LiveSettings.setBufferMb(ctx, 2048)
        LiveSettings.setUpIsNext(ctx, true)
        SettingsReset.page(ctx, 9)
        assertEquals(2048, LiveSettings.bufferMb)
        SettingsReset.page(ctx, SettingsResetLogic.LIVE)
        assertEquals(512, LiveSettings.bufferMb)
        assertFalse(LiveSettings.upIsNext)
        // Busy statuses (no toast) start with a progress word, after trimming, case as written.
        assertTrue(StatusLogic.INSTANCE.isBusy("  Downloading 40 %"))
        assertFalse(StatusLogic.INSTANCE.isBusy("Done loading"))
        assertFalse(StatusLogic.INSTANCE.isBusy("loading"))
    }
}
