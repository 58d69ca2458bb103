package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** P7 crash and problem reports (J83): scrubbing, spool round trip, exit reasons, rate limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P7ReportTest {
    @Test
    fun scrubRedactsButKeepsStackNames() {
        val s = CrashReportLogic.scrub("GET http://panel.example/get.php?username=a failed for bob@mail.com at 10.0.0.7:8080 " +
            "via backend.example token=abc java.net.SocketTimeoutException ${"a".repeat(40)}", 500)
        assertEquals("GET <url> failed for <email> at  via <host> token=<redacted> java.net.SocketTimeoutException <token>", s)
    }

    @Test
    fun spoolRoundTripAndAnrExit() {
        val p = CrashReportLogic.Problem("crash", "NPE", "boom", "at a.B\nat c.D", "home")
        val back = CrashReportLogic.decodePending(CrashReportLogic.encodePending(p, 5L))!!
        assertEquals("crash_persisted", back.kind)
        assertEquals("at a.B\nat c.D", back.stack)
        assertEquals("EXIT_ANR", CrashReportLogic.exitReasonCode(6))
        assertEquals("anr", CrashReportLogic.kindOfExit("EXIT_ANR"))
        assertTrue(CrashReportLogic.payload(p.copy(kind = "anr"), "i", "1", 1, "tv", "m", "15").contains("\"kind\":\"anr\""))
        val trace = "----- pid 1 -----\nABI: 'arm64'\n\n\"main\" prio=5 tid=1 Blocked\n  at com.gallera.stream.X.y\n\n\"w\" prio=5 tid=9 Runnable\n  at com.gallera.stream.Z.q\n"
        val anr = CrashReportLogic.extractAnrMainThread(trace)
        assertTrue(anr.contains("ABI: 'arm64'") && anr.contains("X.y") && anr.contains("Z.q"))
    }

    @Test
    fun limiterOnePerSignaturePerDay() {
        val l = CrashReportLogic.Limiter(perSession = 2)
        assertTrue(l.allow("a", 0))
        assertFalse(l.allow("a", 1000))
        assertTrue(l.allow("b", 0))
        assertEquals(CrashReportLogic.SESSION_FULL, l.verdict("c", 0))
        assertEquals(CrashReportLogic.DUPLICATE, l.verdict("a", 86_399_999))
    }
}
