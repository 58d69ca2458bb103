package com.gallera.stream

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** P7 safety rules: the TLS fallback's downgrade, parental PIN rules, setting resets; the jobs run from the start in P7StartTest and P7WalkTest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P7SafetyTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /** The downgrade rule: https goes to http on the same port (443 to the default), never with credentials. */
    @Test
    fun downgradeKeepsPortAndRefusesCredentials() {
        assertEquals("http://mismatch.example/x", TlsFallback.downgradeUrl("https://mismatch.example:443/x"))
        assertEquals("http://mismatch.example:8443/x?a=1", TlsFallback.downgradeUrl("https://mismatch.example:8443/x?a=1"))
        assertEquals(null, TlsFallback.downgradeUrl("https://u:p@mismatch.example/x"))
        assertEquals(null, TlsFallback.downgradeUrl("http://mismatch.example/x"))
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
