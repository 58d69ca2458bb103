/*
 * Collects problem reports and queues each one as an encoded line in a private file. The sources
 * are uncaught exceptions, handled faults passed to caught(), and process exits that
 * ApplicationExitInfo reports on the next launch. Reports are sent through SiteConfig.postReport.
 * A signature limiter throttles them, and its state is saved to and restored from
 * SharedPreferences. install() hooks the uncaught handler and restores the limiter once, then runs
 * flush() on a background thread on every call. The pending file is shared between threads under
 * fileLock. The crumbs deque has its own monitor. crashLine links persistCrash() to
 * removeLastPending() for a crash that was sent right away.
 */
package com.gallera.stream

import android.content.Context
import java.util.ArrayDeque
import kotlin.concurrent.thread
import kotlin.system.exitProcess
import kotlinx.coroutines.runBlocking

// In-app crash + problem reporter.
//
// Uncaught crashes are recorded, then chained to the previous handler so the
// process dies cleanly; queued reports are sent again on the next launch.
//
// Captures:
//   - uncaught exceptions (high fidelity)
//   - native/OOM deaths via ApplicationExitInfo on next launch (API 30+)
//   - ANRs via the same path (best-effort main-thread slice)
//   - select handled faults via caught()
//
// Every report carries screen + ordered crumbs and platform/device info.
// Reports are queued on disk and throttled by signature.
object CrashGuard {

    /**
     * PREFS holds the limiter snapshot under "sig". EXIT_PREFS holds the current screen and its
     * pid, plus the dedup state for exit reasons.
     */
    private const val PREFS = "vortex_crash"
    private const val EXIT_PREFS = "vortex_exits"
    /**
     * The file holds one encoded problem per line, with a trailing newline after the last line.
     * writePending deletes it when no lines remain.
     */
    private const val PENDING = "crash-pending.tsv"

    /**
     * This is null until install() runs. Until then caught() returns at once, and setScreen()
     * skips the prefs write.
     */
    @Volatile private var appCtx: Context? = null
    @Volatile private var inited = false

    /**
     * Verdict codes as trySend reads them: 0 means send, 1 means a coalesced duplicate, and 2
     * means cooldown.
     */
    private val limiter = CrashReportLogic.Limiter()
    /**
     * Every read-modify-write of the pending file holds this lock, so appends from the crash,
     * caught and flush threads do not overwrite each other.
     */
    private val fileLock = Any()
    /**
     * This is the line that persistCrash() wrote last. removeLastPending() deletes its last
     * occurrence once the immediate send succeeds.
     */
    @Volatile private var crashLine: String? = null

    // Appends one encoded line to the on-disk queue, trimmed by CrashReportLogic.
    private fun appendPending(ctx: Context, line: String) {
        synchronized(fileLock) {
            val f = ctx.getFileStreamPath(PENDING)
            // If the file cannot be read, it is treated as empty, so only the new line is written
            // back.
            val cur = if (f.exists()) runCatching { f.readLines() }.getOrDefault(emptyList()) else emptyList()
            writePending(ctx, CrashReportLogic.trimPending(cur + line))
        }
    }

    /**
     * Yields a trail such as "home > feed > caught:load".
     */
    private fun crumbText(): String = synchronized(crumbs) { crumbs.joinToString(" > ") }

    // Flushes the pending queue. Queues OOM/ANR deaths read from ApplicationExitInfo
    // on this launch, ships crashes persisted last session, keeps unacked lines
    // (plus any appended meanwhile) and saves the throttle state.
    private fun flush(ctx: Context) {
        // Without a configured site, nothing is sent and the queue stays on disk untouched.
        if (!SiteConfig.configured) return
        if (SiteConfig.snapshot == null) {
            // This tries once to load the config snapshot and ignores any failure. Sending still
            // goes ahead.
            try { runBlocking { SiteConfig.fetch() } } catch (_: Throwable) {}
        }
        val now = System.currentTimeMillis()

        // Exit records are appended before the queue is read, so they go out in this same pass.
        for (rec in takeExitReasons(ctx)) {
            val kind = CrashReportLogic.kindOfExit(rec.code)
            val stack = if (rec.code == "EXIT_ANR") CrashReportLogic.extractAnrMainThread(rec.stack) else rec.stack
            val line = CrashReportLogic.encodePending(CrashReportLogic.Problem(
                kind, rec.code, rec.code, stack, rec.screen,
                mapOf("process" to rec.process, "pid" to rec.pid.toString())
            ), rec.atMs)
            appendPending(ctx, line)
        }

        // Lines are sent outside the lock, so other threads can append while network calls run.
        val pendingLines = synchronized(fileLock) {
            val f = ctx.getFileStreamPath(PENDING)
            if (f.exists()) runCatching { f.readLines() }.getOrDefault(emptyList()) else emptyList()
        }
        val unacked = ArrayList<String>()
        for (line in pendingLines) {
            // Lines that fail to decode are not kept, so the rewrite below drops them.
            val p = CrashReportLogic.decodePending(line) ?: continue
            if (!trySend(ctx, p, now)) unacked.add(line)
        }
        synchronized(fileLock) {
            val f = ctx.getFileStreamPath(PENDING)
            val latest = if (f.exists()) runCatching { f.readLines() }.getOrDefault(emptyList()) else emptyList()
            // Keeps lines appended during the send loop. A new line equal to one in the snapshot
            // counts as already handled.
            val remaining = latest.filter { !pendingLines.contains(it) }
            writePending(ctx, CrashReportLogic.trimPending(unacked + remaining))
        }

        val snap = limiter.snapshot(now)
        // Each signature is saved as a "key=value" line, which install() parses back.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString("sig", snap.entries.joinToString("\n") { "${it.key}=${it.value}" }).apply()
    }

    // Ring buffer of recent breadcrumbs (navigation / fetches / flow) -> trail.
    private val crumbs = ArrayDeque<String>()
    @Volatile var lastScreen: String = "home"

    fun crumb(msg: String) {
        synchronized(crumbs) {
            // Each crumb is cut to 60 characters and only the newest 12 are kept. Adding a 13th
            // crumb evicts the oldest.
            crumbs.addLast(msg.take(60))
            while (crumbs.size > 12) crumbs.removeFirst()
        }
    }

    // Topmost visible route. Carried on the next crash + pushed to exit-info prefs.
    fun setScreen(screen: String) {
        // Repeating the current screen adds no duplicate crumb.
        if (screen == lastScreen) return
        lastScreen = screen
        crumb(screen)
        appCtx?.let { ctx ->
            try {
                // The pid is stored with the screen so takeExitReasons only credits this screen to
                // exits of this same process.
                ctx.getSharedPreferences(EXIT_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putString("screen", screen)
                    .putInt("screen_pid", android.os.Process.myPid())
                    .apply()
            } catch (_: Throwable) {}
        }
    }

    fun install(context: Context) {
        appCtx = context.applicationContext
        // These two lines run on every install(). Only the block below is guarded.
        CrashLog.install(context.applicationContext)
        if (!inited) {
            inited = true

            // Always set the uncaught handler and persist a crash line; trySend()
            // decides whether anything leaves the device.
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            val app = context.applicationContext
            Thread.setDefaultUncaughtExceptionHandler { t, e -> handleUncaught(app, previous, t, e) }

            // Restore throttle state so we don't re-flood after process death.
            val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            limiter.restore(prefs.getString("sig", "")?.split('\n').orEmpty().mapNotNull {
                // Entries with no '=' or an empty key are skipped, and a value that is not a
                // number becomes 0. For example, "abc=1700" becomes ("abc", 1700).
                val j = it.indexOf('='); if (j <= 0) null else it.substring(0, j) to (it.substring(j + 1).toLongOrNull() ?: 0L)
            }.toMap())
        }

        val app = context.applicationContext
        // flush() blocks on network calls, so it runs off the caller's thread.
        thread(name = "vortex-report") { flushQuietly(app) }
    }

    private fun handleUncaught(context: Context, previous: Thread.UncaughtExceptionHandler?, t: Thread, e: Throwable) {
        // Each step is guarded separately, so a failure while persisting still lets the send and
        // the chaining happen.
        try { persistCrash(context, e) } catch (_: Throwable) {}
        try { sendNow(context, e) } catch (_: Throwable) {}
        // With no earlier handler, the process exits with status 10.
        previous?.uncaughtException(t, e) ?: exitProcess(10)
    }

    private fun flushQuietly(context: Context) {
        try { flush(context) } catch (_: Throwable) {}
    }

    private fun persistCrash(context: Context, e: Throwable) {
        val p = CrashReportLogic.Problem("crash", e.javaClass.simpleName, e.message ?: "",
            e.stackTraceToString(), lastScreen)
        // Crumbs travel as a separate argument to encodePending here rather than in the extras
        // map.
        val line = CrashReportLogic.encodePending(p, System.currentTimeMillis(), crumbText())
        appendPending(context, line)
        crashLine = line
        try {
            // Up to 4 com.gallera frames are joined as "Foo.kt:42 < Bar.kt:7". commit() writes
            // synchronously because the process is about to die.
            val frames = e.stackTrace.filter { it.className.startsWith("com.gallera") }.take(4)
                .joinToString(" < ") { "${it.fileName}:${it.lineNumber}" }
            context.getSharedPreferences("gallera_crash", Context.MODE_PRIVATE).edit()
                .putString("last", e.javaClass.simpleName + if (frames.isNotEmpty()) " · $frames" else "")
                .putLong("at", System.currentTimeMillis()).commit()
        } catch (_: Throwable) {}
    }

    // Reports the crash from a worker, waiting at most 2.5 s before the handler chains on.
    private fun sendNow(context: Context, e: Throwable) {
        if (!SiteConfig.configured) return
        val t = thread(name = "vortex-crash-send") {
            try {
                val p = CrashReportLogic.Problem("crash_persisted", e.javaClass.simpleName, e.message ?: "",
                    e.stackTraceToString(), lastScreen, mapOf("crumbs" to crumbText()))
                // On success this drops the queued line that persistCrash appended just
                // before, so the same crash is not sent again next launch.
                if (trySend(context, p, System.currentTimeMillis())) removeLastPending(context)
            } catch (_: Throwable) {}
        }
        // The wait is bounded. If the send is still running, the handler chains on and the queued
        // line remains for the next launch.
        t.join(2500)
    }

    // Reports a handled fault, throttled by signature; queued on disk if the send fails.
    fun caught(where: String, e: Throwable) {
        val ctx = appCtx ?: return
        val ts = System.currentTimeMillis()
        val p = CrashReportLogic.Problem("error", "${where.take(40)}:${e.javaClass.simpleName}",
            e.message ?: "", e.stackTraceToString(), lastScreen,
            mapOf("crumbs" to crumbText(), "handled" to "true"))
        // A non-zero verdict drops the report outright, without queueing it. trySend checks the
        // limiter again before sending.
        if (limiter.verdict(CrashReportLogic.signature(p), ts) != 0) return
        crumb("caught:$where")
        thread(name = "vortex-report-caught") {
            // A queued line keeps the original timestamp, not the time of the failed send.
            try { if (!trySend(ctx, p, System.currentTimeMillis())) appendPending(ctx, CrashReportLogic.encodePending(p, ts)) }
            catch (_: Throwable) {}
        }
    }

    private fun removeLastPending(ctx: Context) {
        synchronized(fileLock) {
            val f = ctx.getFileStreamPath(PENDING)
            if (!f.exists()) return
            val line = crashLine ?: return
            val lines = runCatching { f.readLines() }.getOrDefault(emptyList()).toMutableList()
            // Only the last matching line is removed. If crashLine is unset or not found, the file
            // stays unchanged.
            val i = lines.lastIndexOf(line)
            if (i < 0) return
            lines.removeAt(i)
            writePending(ctx, lines)
        }
    }

    // Sends one problem unless the limiter holds it back; records the signature on success.
    private fun trySend(ctx: Context, p: CrashReportLogic.Problem, ts: Long): Boolean {
        val sig = CrashReportLogic.signature(p)
        when (limiter.verdict(sig, ts)) {
            1 -> return true  // coalesced dup, already acked
            2 -> return false // cooldown; retry later
        }
        // The body combines the problem with the device id, fixed app values, platform, device
        // model and OS release.
        val body = CrashReportLogic.payloadFitted(p, SiteConfig.deviceId(ctx),
            "1.1.23", 27, SiteConfig.platform(ctx),
            android.os.Build.MODEL ?: "", android.os.Build.VERSION.RELEASE ?: "")
        // Returning true makes callers treat the report as acked. It is never posted, and flush
        // drops it from the queue.
        if (body.contains("password", ignoreCase = true) && !body.contains("redacted")) return true // drop
        val ok = runBlocking { SiteConfig.postReport(body) }
        // The signature is recorded only on success, so a failed post starts no throttle.
        if (ok) limiter.record(sig, ts)
        return ok
    }

    private fun writePending(ctx: Context, lines: List<String>) {
        if (lines.isEmpty()) {
            ctx.deleteFile(PENDING)
            return
        }
        // MODE_PRIVATE replaces the whole file with the given lines.
        ctx.openFileOutput(PENDING, Context.MODE_PRIVATE).use {
            it.write((lines.joinToString("\n") + "\n").toByteArray(Charsets.UTF_8))
        }
    }

    // Process-death attribution (OOM/watchdog/ANR/native).
    private const val EXIT_KEY_CAP = 64

    private fun trace(info: android.app.ApplicationExitInfo): String? = try {
        // Reads the whole trace stream as UTF-8. A missing stream or any error gives null.
        info.traceInputStream?.use { String(it.readBytes(), Charsets.UTF_8) }
    } catch (_: Throwable) { null }

    fun takeExitReasons(context: Context): List<CrashReportLogic.ExitRec> {
        // ApplicationExitInfo exists only from API 30, so older devices report no exits.
        if (android.os.Build.VERSION.SDK_INT < 30) return emptyList()
        return try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
                ?: return emptyList()
            val prefs = context.getSharedPreferences(EXIT_PREFS, Context.MODE_PRIVATE)
            // last_exit_ts and the seen "timestamp:pid" keys stop the same exit from being queued
            // on later launches.
            val lastTs = prefs.getLong("last_exit_ts", 0L)
            var seen = (prefs.getString("seen_exit_keys", "") ?: "")
                .split(',').filter { it.isNotBlank() }.toMutableSet()

            var list = am.getHistoricalProcessExitReasons(context.packageName, 0, EXIT_KEY_CAP)
            // If the capped query returns nothing, it is retried with maxNum 0, which asks for all
            // records.
            if (list.isEmpty()) list = am.getHistoricalProcessExitReasons(context.packageName, 0, 0)
            val screenTag = prefs.getString("screen", null)
            val screenPid = prefs.getInt("screen_pid", -1)

            val candidates = ArrayList<CrashReportLogic.ExitRec>()
            for (info in list) {
                val key = "${info.timestamp}:${info.pid}"
                // An exit with exactly lastTs still passes unless its key was already seen.
                if (info.timestamp < lastTs || seen.contains(key)) continue
                // Reasons that exitReasonCode does not map are skipped.
                val code = CrashReportLogic.exitReasonCode(info.reason) ?: continue
                val b = StringBuilder()
                b.append("pid=").append(info.pid).append(" reason=").append(info.reason)
                    .append(" status=").append(info.status).append(" importance=").append(info.importance)
                if (info.pss > 0) b.append(" pss_kb=").append(info.pss)
                if (info.rss > 0) b.append(" rss_kb=").append(info.rss)
                info.description?.takeIf { it.isNotBlank() }?.let { b.append(" desc=").append(CrashReportLogic.scrub(it, 600)) }
                // A native crash appends its scrubbed trace, up to 16000. An ANR appends only the
                // main-thread slice of its trace.
                if (android.os.Build.VERSION.SDK_INT >= 30) when (info.reason) {
                    android.app.ApplicationExitInfo.REASON_CRASH_NATIVE ->
                        trace(info)?.let { b.append("\n\n").append(CrashReportLogic.scrub(it, 16000)) }
                    android.app.ApplicationExitInfo.REASON_ANR ->
                        trace(info)?.let { b.append("\n\n").append(CrashReportLogic.extractAnrMainThread(it)) }
                }
                // The screen is attached only when the exit pid matches the pid saved by
                // setScreen().
                val tagScreen = if (info.pid == screenPid) screenTag else null
                candidates.add(CrashReportLogic.ExitRec(
                    key, code, info.timestamp, info.importance, b.toString(),
                    info.pid, info.processName.substringAfter(':', "main"), tagScreen))
            }

            // At most 16 exits are kept. Candidates left out are not marked seen.
            val picked = CrashReportLogic.pickExits(candidates, 16)
            if (picked.isNotEmpty()) {
                for (r in picked) seen.add(r.key)
                // The newest picked timestamp becomes the lower bound for the next launch, and the
                // seen keys are trimmed to the latest 64.
                val newLast = picked.maxOf { it.atMs }
                prefs.edit().putLong("last_exit_ts", newLast)
                    .putString("seen_exit_keys", seen.toList().takeLast(EXIT_KEY_CAP).joinToString(",")).apply()
            }
            picked
        } catch (_: Throwable) {
            // Any failure returns nothing and leaves the saved dedup state unchanged.
            emptyList()
        }
    }
}
