package com.gallera.stream

/**
 * Pure (Android-free, unit-testable) core of remote crash reporting:
 * payload assembly, PII scrubbing, pending-spool encoding, exit-record
 * ranking and client-side rate limiting.
 */
object CrashReportLogic {

    /** Per-session send cap. */
    const val SESSION_CAP = 5

    /** Max characters of stack shipped in a report. */
    const val STACK_MAX = 16_000

    /** Max characters of an extracted ANR trace. */
    const val ANR_MAX = 48_000

    /** Max payload bytes accepted by the collector. */
    const val MAX_BODY = 65_536

    /** Default `app` field of a payload. */
    const val APP = "vortex"

    /** A problem as observed client-side, before shipping. */
    data class Problem(
        val kind: String,
        val code: String,
        val message: String? = null,
        val stack: String? = null,
        val screen: String? = null,
        val extra: Map<String, String> = emptyMap(),
    )

    /** Outcomes of [Limiter.verdict]. */
    const val SEND = 0
    const val DUPLICATE = 1
    const val SESSION_FULL = 2

    /** Valid `kind` values. */
    private val KINDS = setOf("crash", "error", "problem", "anr", "exit", "crash_persisted")

    /** Spool size cap (oldest lines dropped beyond this). */
    const val PENDING_MAX_LINES = 12
    const val PENDING_MAX_BYTES = 128 * 1024

    /** Max exit records kept by [pickExits]. */
    const val EXIT_CAP = 16

    /** Window in which a signature counts as already reported. */
    private const val DAY_MS = 86_400_000L


    /** One leaving-process record. */
    data class ExitRec(
        val key: String,
        val code: String,
        val atMs: Long,
        val importance: Int,
        val stack: String,
        val pid: Int,
        val process: String = "main",
        val screen: String? = null,
    )

    /**
     * Priority for picking exit records (lower = more report-worthy).
     */
    fun exitPriority(reason: String, importance: Int): Int {
        val base = when (reason) {
            "EXIT_ANR" -> 0
            "EXIT_CRASH" -> 1
            "EXIT_NATIVE_CRASH" -> 2
            "EXIT_LOW_MEMORY" -> 3
            "EXIT_SIGNALED" -> 4
            "EXIT_EXCESSIVE_RESOURCE" -> 5
            else -> 8
        }
        // Importance outside 1..200 sinks below every other class.
        return if (importance in 1..200) base else base + 10
    }

    /** Shippable reason codes for an exit reason number; null = ignore. */
    fun exitReasonCode(reason: Int): String? = when (reason) {
        6 -> "EXIT_ANR"
        4 -> "EXIT_CRASH"
        5 -> "EXIT_NATIVE_CRASH"
        3 -> "EXIT_LOW_MEMORY"
        13 -> "EXIT_OTHER"
        2 -> "EXIT_SIGNALED"
        9 -> "EXIT_EXCESSIVE_RESOURCE"
        else -> null
    }

    /** Restores escaped newlines in a spool field. */
    private fun decodeLine(s: String) = s.replace("\\n", "\n")

    /**
     * Tabs and carriage returns become spaces and line breaks are
     * neutralized, so a field can never break its TSV line.
     */
    private fun encodeField(value: String?) =
        (value ?: "").replace("\t", " ").replace("\r", " ").replace("\n", "\\n")

    /**
     * One pending-spool record: `ts\tkind\tcode\tmessage\tstack\tscreen\tcrumbs\textra`,
     * where the last field is up to 12 `k=v` pairs joined with `;`.
     */
    fun encodePending(problem: Problem, ts: Long, crumbs: String = ""): String {
        val extra = problem.extra.entries.take(12).joinToString(";") { (k, v) ->
            "${encodeField(k).replace(';', ',').replace('=', ':')}=${encodeField(v).replace(';', ',')}"
        }
        return listOf(
            ts.toString(),
            problem.kind,
            encodeField(problem.code),
            encodeField(problem.message),
            encodeField(problem.stack?.take(STACK_MAX)),
            encodeField(problem.screen),
            encodeField(crumbs.take(600)),
            extra,
        ).joinToString("\t")
    }

    /**
     * Decodes an [encodePending] record; at least 5 fields are required.
     * `null` = malformed, skipped.
     */
    fun decodePending(line: String): Problem? {
        return try {
            val f = line.split('\t')
            if (f.size < 5) return null
            val kind = when (f[1]) {
                // A spooled crash read back later is labelled as persisted.
                "crash" -> "crash_persisted"
                in KINDS -> f[1]
                else -> "error"
            }
            val extra = run {
                val map = LinkedHashMap<String, String>()
                if (f.size > 7) for (pair in f[7].split(';')) {
                    val i = pair.indexOf('=')
                    if (i > 0) map[pair.substring(0, i)] = decodeLine(pair.substring(i + 1))
                }
                if (f.size > 6 && f[6].isNotBlank()) map["crumbs"] = decodeLine(f[6])
                map as Map<String, String>
            }
            Problem(
                kind = kind,
                code = decodeLine(f[2]),
                message = decodeLine(f[3]),
                stack = decodeLine(f[4]),
                screen = if (f.size > 5) decodeLine(f[5]).ifBlank { null } else null,
                extra = extra,
            )
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Distills a thread dump down to its process header lines, the main
     * thread's stack (or the first 200 lines when there is none), and other
     * runnable or blocked threads running app code, capped at [max] characters.
     */
    fun extractAnrMainThread(trace: String, max: Int = ANR_MAX): String {
        if (trace.isBlank()) return ""
        // Cap the scan so a huge dump stays cheap.
        val lines = trace.lineSequence().take(60_000).toList()
        val pick = StringBuilder()
        // Process identity lines sit in the header before the first thread stanza.
        for (l in lines.take(40)) {
            if (l.startsWith("\"")) break
            if (l.startsWith("Cmd line") ||
                l.startsWith("----- pid") ||
                l.startsWith("Build fingerprint") ||
                l.startsWith("ABI") ||
                l.startsWith("Subject")) pick.appendLine(l)
        }
        val main = lines.indexOfFirst { it.startsWith("\"main\"") }
        if (main >= 0) {
            pick.append('\n').append(mainThreadBlock(lines, main))
        } else {
            pick.append(lines.take(200).joinToString("\n"))
        }
        // Add other runnable or blocked threads that run app code.
        for ((idx, l) in lines.withIndex()) {
            if (pick.length >= max) break
            if (idx != main && THREAD_HDR.containsMatchIn(l) &&
                (l.contains(" Runnable") || l.contains(" Blocked") || l.contains("Waiting for lock"))
            ) {
                val block = mainThreadBlock(lines, idx)
                if (block.contains("com.gallera.") || block.contains("com.wickedtv.")) {
                    pick.append('\n').append(block)
                }
            }
        }
        return pick.toString().take(max)
    }

    /** The thread stanza starting at [idx], ending at the next blank line or thread header. */
    private fun mainThreadBlock(lines: List<String>, idx: Int): String {
        val b = StringBuilder()
        for (j in idx until lines.size) {
            val l = lines[j]
            if (j > idx && (l.isBlank() || THREAD_HDR.containsMatchIn(l))) break
            b.appendLine(l)
        }
        return b.toString()
    }

    /** Maps an exit code to the report `kind`. */
    fun kindOfExit(code: String) = when (code) {
        "EXIT_ANR" -> "anr"
        "EXIT_CRASH", "EXIT_NATIVE_CRASH" -> "crash"
        else -> "exit"
    }

    /** Thread header pattern for [extractAnrMainThread]. */
    private val THREAD_HDR = Regex("""^"[^"]*".* tid=\d+""")

    /** Scrubs a value and escapes it for a JSON string literal. */
    private fun safe(s: String?, max: Int): String =
        scrub(s, max).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t").replace("\r", "")

    /** Builds the JSON report body for [problem]. */
    fun payload(
        problem: Problem,
        installId: String,
        appVersion: String,
        versionCode: Int,
        platform: String,
        deviceModel: String,
        osVersion: String,
        stackMax: Int = STACK_MAX,
        app: String = APP,
    ): String {
        val extra = problem.extra.entries.take(12).joinToString(",") { (k, v) ->
            "\"${safe(k, 40)}\":\"${safe(v, 200)}\""
        }
        val kind = problem.kind.takeIf { it in KINDS } ?: "error"
        return buildString {
            append("{\"install_id\":\"").append(safe(installId, 40))
            append("\",\"app\":\"").append(safe(app, 20))
            append("\",\"app_version\":\"").append(safe(appVersion, 20))
            append("\",\"version_code\":").append(versionCode)
            append(",\"platform\":\"").append(safe(platform, 20))
            append("\",\"device_model\":\"").append(safe(deviceModel, 60))
            append("\",\"os_version\":\"").append(safe(osVersion, 20))
            append("\",\"kind\":\"").append(kind)
            append("\",\"code\":\"").append(safe(problem.code, 80))
            append("\",\"message\":\"").append(safe(problem.message, 500))
            append("\",\"stack\":\"").append(safe(problem.stack, stackMax))
            append("\",\"screen\":\"").append(safe(problem.screen, 30))
            append("\",\"extra\":{").append(extra).append("}}")
        }
    }

    /**
     * Like [payload], but shrinks the stack until the UTF-8 body fits
     * [maxBytes], dropping it entirely as a last resort.
     */
    fun payloadFitted(
        problem: Problem,
        installId: String,
        appVersion: String,
        versionCode: Int,
        platform: String,
        deviceModel: String,
        osVersion: String,
        stackMax: Int = STACK_MAX,
        maxBytes: Int = MAX_BODY - 1024,
    ): String {
        var limit = stackMax
        while (true) {
            val body = payload(problem, installId, appVersion, versionCode, platform, deviceModel, osVersion, limit)
            if (body.toByteArray(Charsets.UTF_8).size <= maxBytes || limit <= 0) return body
            limit = if (limit > 2000) limit * 3 / 4 else 0
        }
    }

    /** Most report-worthy exits first, newest first within a priority, capped at [max]. */
    fun pickExits(exits: List<ExitRec>, max: Int = EXIT_CAP): List<ExitRec> {
        val sorted = exits.sortedWith(
            compareBy<ExitRec> { exitPriority(it.code, it.importance) }.thenByDescending { it.atMs }
        )
        return if (sorted.size <= max) sorted else sorted.take(max)
    }

    /**
     * Redacts URLs, credentials by key name, e-mails, IPs, hosts and long
     * opaque tokens, then caps the result to [max] characters. The cap runs
     * after redaction so a cut can't hide a value from its matcher.
     */
    fun scrub(s: String?, max: Int): String {
        var out = URL.replace(s ?: "", "<url>")
        out = SECRET.replace(out, "\$1=<redacted>")
        out = EMAIL.replace(out, "<email>")
        out = IP.replace(out, "")
        out = HOST.replace(out, "<host>")
        return TOKEN.replace(out, "<token>").take(max)
    }

    /**
     * Local dedup signature: hash of kind plus the top 12 stack lines,
     * or the code when there is no usable stack.
     */
    fun signature(problem: Problem): String {
        val top = problem.stack?.lines()?.take(12)?.joinToString("\n")?.takeIf { it.isNotBlank() }
            ?: problem.code
        return "${problem.kind}|$top".hashCode().toString()
    }

    /** Drops blank lines, keeps the newest lines and sheds the oldest until under the byte cap. */
    fun trimPending(lines: List<String>): List<String> {
        var kept = lines.filter { it.isNotBlank() }.takeLast(PENDING_MAX_LINES)
        while (kept.size > 1 && kept.sumOf { it.length + 1 } > PENDING_MAX_BYTES) {
            kept = kept.drop(1)
        }
        return kept
    }

    /**
     * Client-side rate limit: a per-session send cap and one report per
     * signature per 24 h.
     */
    class Limiter(private val perSession: Int = SESSION_CAP) {
        private var sent = 0
        private val seen = HashMap<String, Long>()

        @Synchronized
        fun allow(signature: String, now: Long, count: Boolean = true): Boolean {
            if (count && sent >= perSession) return false
            val last = seen[signature]
            if (last != null && now - last < DAY_MS) return false
            if (count) sent++
            seen[signature] = now
            return true
        }

        @Synchronized
        fun record(signature: String, now: Long) {
            sent++
            seen[signature] = now
        }

        fun restore(map: Map<String, Long>) {
            seen.putAll(map)
        }

        /** Signatures still inside the 24 h window. */
        fun snapshot(now: Long): Map<String, Long> = synchronized(this) {
            seen.filterValues { now - it < DAY_MS }
        }

        @Synchronized
        fun verdict(signature: String, now: Long): Int {
            val last = seen[signature]
            if (last != null && now - last < DAY_MS) return DUPLICATE
            return if (sent >= perSession) SESSION_FULL else SEND
        }
    }

    private val URL = Regex("""(?i)\b[a-z][a-z0-9+.-]*://\S+""")
    private val SECRET = Regex(
        """(?i)\b(user(name)?|pass(word)?|pwd|token|key|secret|auth|authorization|bearer|session|device_secret|x-app-key)\b\s*[=:]\s*\S+"""
    )
    private val EMAIL = Regex("""[\w.+-]+@[\w-]+(\.[\w-]+)+""")
    private val IP = Regex("""\b\d{1,3}(\.\d{1,3}){3}(:\d+)?\b""")
    private val HOST = Regex("""(?i)\b([a-z0-9-]+\.)+(com|net|org|tv|io|me|info|xyz|example|online|live|cc)(:\d+)?(?![.\w])""")
    private val TOKEN = Regex("""\b[A-Za-z0-9_]{32,}\b""")
}
