/*
 * Exercises crash and problem reporting and update verification, partly against the local stubs
 * and partly as pure checks on CrashReportLogic and UpdateLogic. The network tests start the
 * stubs, point the app's DNS setting at loopback, act, then clear that setting again. The stub
 * keeps each report it receives as a map, read back through reports(). The pure tests trace values
 * through scrubbing, the pending-report spool, exit-reason mapping, the JSON payload, the
 * per-signature limiter and the manifest and signer rules.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** P7 crash and problem reports: scrubbing, spool round trip, exit reasons, rate limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P7ReportTest {
    private val ctx: android.content.Context = org.robolectric.RuntimeEnvironment.getApplication()

    /** A handled fault is posted, scrubbed, to the backend's report endpoint. */
    @Test
    fun caughtFaultIsPosted() {
        // The stub CA is trusted so the app's HTTPS calls to the stubs succeed.
        val s = stubs.Stubs.start(java.nio.file.Path.of("stubs/data")).also { it.trustStubCa() }
        AppDns.set(ctx, "127.0.0.1")
        CrashGuard.install(ctx)
        // The count before the fault lets the loop below spot the new report even if earlier tests
        // posted some.
        val before = s.reports().size
        CrashGuard.caught("p7test", IllegalStateException("load failed http://panel.example/get.php?password=x"))
        // Sending is asynchronous: poll every 100 ms for up to 10 s until the count grows; on
        // timeout the asserts below fail or last() throws.
        val deadline = System.currentTimeMillis() + 10_000
        while (s.reports().size == before && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val r = s.reports().last()
        assertEquals("error", r["kind"])
        // The code joins the tag passed to caught with the exception's simple class name.
        assertEquals("p7test:IllegalStateException", r["code"])
        // Scrubbing replaces the whole URL, query and password included, with <url>.
        assertEquals("load failed <url>", r["message"])
        assertEquals(SiteConfig.deviceId(ctx), r["install_id"])
        // Clears the DNS setting so later tests resolve normally.
        AppDns.set(ctx, "")
    }

    /** The error path: a download whose checksum differs from the advertised one is refused and deleted. */
    @Test
    fun updateChecksumMismatchIsRefused() {
        stubs.Stubs.start(java.nio.file.Path.of("stubs/data")).trustStubCa()
        AppDns.set(ctx, "127.0.0.1")
        // The !! requires the check to offer an update from the stub's site config.
        val info = kotlinx.coroutines.runBlocking { AppUpdate.check(ctx, force = true) }.getOrThrow()!!
        // Only sha256 changes, so the refusal can come only from the checksum comparison.
        val bad = info.copy(sha256 = "0".repeat(64))
        assertEquals("Checksum mismatch. The file is damaged or has been changed. Try again.",
            kotlinx.coroutines.runBlocking { AppUpdate.download(ctx, bad) {} }.exceptionOrNull()?.message)
        // A refused download leaves no file behind in cacheDir/updates.
        assertFalse(java.io.File(ctx.cacheDir, "updates/wicked-vortex-update.apk").exists())
        AppDns.set(ctx, "")
    }

    @Test
    fun scrubRedactsButKeepsStackNames() {
        // The input mixes a URL, an e-mail address, an IPv4 address with port, a bare host, a
        // token parameter, a JVM class name and a 40-character run.
        val s = CrashReportLogic.scrub("GET http://panel.example/get.php?username=a failed for bob@mail.com at 10.0.0.7:8080 " +
            "via backend.example token=abc java.net.SocketTimeoutException ${"a".repeat(40)}", 500)
        // Each kind gets its own placeholder, address and port vanish entirely (hence two spaces),
        // the token keeps its key, and the dotted exception name survives.
        assertEquals("GET <url> failed for <email> at  via <host> token=<redacted> java.net.SocketTimeoutException <token>", s)
    }

    @Test
    fun spoolRoundTripAndAnrExit() {
        val p = CrashReportLogic.Problem("crash", "NPE", "boom", "at a.B\nat c.D", "home")
        // After the round trip the kind comes back as crash_persisted while the multi-line stack
        // is unchanged.
        val back = CrashReportLogic.decodePending(CrashReportLogic.encodePending(p, 5L))!!
        assertEquals("crash_persisted", back.kind)
        assertEquals("at a.B\nat c.D", back.stack)
        // Exit reason 6 maps to the code EXIT_ANR, and that code to the report kind anr.
        assertEquals("EXIT_ANR", CrashReportLogic.exitReasonCode(6))
        assertEquals("anr", CrashReportLogic.kindOfExit("EXIT_ANR"))
        assertTrue(CrashReportLogic.payload(p.copy(kind = "anr"), "i", "1", 1, "tv", "m", "15").contains("\"kind\":\"anr\""))
        // A JVM trace's tab-indented frames are escaped, as JSON strings take no raw tab.
        val tabbed = CrashReportLogic.payload(p.copy(stack = "E\n\tat a.B"), "i", "1", 1, "tv", "m", "15")
        assertTrue(tabbed, '\t' !in tabbed && "E\\n\\tat a.B" in tabbed)
        val trace = "----- pid 1 -----\nABI: 'arm64'\n\n\"main\" prio=5 tid=1 Blocked\n  at com.gallera.stream.X.y\n\n\"w\" prio=5 tid=9 Runnable\n  at com.gallera.stream.Z.q\n"
        val anr = CrashReportLogic.extractAnrMainThread(trace)
        // The extract keeps the ABI header and frames from both thread sections, not only main's.
        assertTrue(anr.contains("ABI: 'arm64'") && anr.contains("X.y") && anr.contains("Z.q"))
    }

    @Test
    fun limiterOnePerSignaturePerDay() {
        // At most two distinct signatures per session.
        val l = CrashReportLogic.Limiter(perSession = 2)
        assertTrue(l.allow("a", 0))
        // The same signature 1000 ms later is refused.
        assertFalse(l.allow("a", 1000))
        assertTrue(l.allow("b", 0))
        // Two signatures are already allowed, so a third new one gets SESSION_FULL.
        assertEquals(CrashReportLogic.SESSION_FULL, l.verdict("c", 0))
        // 86_399_999 ms is one millisecond short of a day, so a still counts as a duplicate.
        assertEquals(CrashReportLogic.DUPLICATE, l.verdict("a", 86_399_999))
    }

    /** Update rules: manifest checksum must be valid when present, signer sets, custom hosts refused. */
    @Test
    fun updateRules() {
        val ok = org.json.JSONObject("""{"versionCode":5,"apk":"a.apk","sha256":"${"A".repeat(64)}"}""")
        // An upper-case 64-character checksum is kept lower-cased.
        assertEquals("a".repeat(64), UpdateLogic.parseManifest(ok, true)!!.sha256)
        // A malformed checksum makes parseManifest return null.
        assertEquals(null, UpdateLogic.parseManifest(org.json.JSONObject("""{"versionCode":5,"apk":"a.apk","sha256":"xyz"}"""), false))
        // An empty first set gives UNKNOWN.
        assertEquals(UpdateLogic.SignerVerdict.UNKNOWN, UpdateLogic.signerVerdict(emptySet(), setOf("a"), emptySet()))
        assertEquals(UpdateLogic.SignerVerdict.MISMATCH, UpdateLogic.signerVerdict(setOf("a"), setOf("b"), emptySet()))
        // Adding b to the third set still leaves a against b a MISMATCH.
        assertEquals(UpdateLogic.SignerVerdict.MISMATCH, UpdateLogic.signerVerdict(setOf("a"), setOf("b"), setOf("b")))
        assertEquals(UpdateLogic.VersionProblem.CODE_MISMATCH, UpdateLogic.versionProblem(1, 3, 2))
        // A release page on that public code host is refused as an update host.
        assertTrue(AppUpdate.isBlockedUpdateHost("https://github.com/x/y/releases"))
    }
}
