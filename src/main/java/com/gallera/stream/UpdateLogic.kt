package com.gallera.stream

import android.util.Log
import org.json.JSONObject

/**
 * Update decisions: version comparison, manifest parsing, checksum and signer checks.
 */
object UpdateLogic {

    data class Manifest(
        val code: Long,
        val name: String,
        val apk: String,
        val sha256: String?,
        val minSupportedCode: Long,
        val mandatory: Boolean,
        val notes: String
    )

    /**
     * Never nag sooner than 20h after the last check; a clock rollback (now <
     * last) re-enables checking immediately.
     */
    fun due(last: Long, now: Long): Boolean =
        now - last >= 20 * 60 * 60 * 1000L || now < last

    fun isNewer(installed: Long, remote: Long): Boolean = remote > installed

    /** Compares dotted version names part by part; missing parts count as 0. */
    fun isNewerName(installed: String, remote: String): Boolean {
        val a = parts(installed)
        val b = parts(remote)
        // A remote name with no leading number is never newer.
        if (b.isEmpty()) return false
        val n = maxOf(a.size, b.size)
        for (i in 0 until n) {
            val ai = a.getOrElse(i) { 0 }
            val bi = b.getOrElse(i) { 0 }
            // The first differing part decides. So "1.2" and "1.2.0" compare equal and give false.
            if (bi != ai) return bi > ai
        }
        return false
    }

    /**
     * Each part keeps only its leading digits, and parsing stops at the first part with none. For
     * example "v2.10-rc1" gives [2, 10], and "1.x.3" gives [1]. Digit runs too long for Int count
     * as 0.
     */
    fun parts(v: String): List<Int> = v.trim().trimStart('v', 'V')
        .split('.', '-', '_', ' ')
        .map { it.takeWhile(Char::isDigit) }
        .takeWhile { it.isNotEmpty() }
        .map { it.toIntOrNull() ?: 0 }

    /** Required when mandatory, or when installed is below a non-zero floor. */
    fun isRequired(installed: Long, minSupported: Long, mandatory: Boolean): Boolean =
        mandatory || (minSupported > 0 && installed < minSupported)

    /** Sha comparison case/whitespace-tolerant; null or invalid installed = false. */
    fun sameHash(installedSha: String?, expected: String): Boolean {
        val i = normalizeSha(installedSha) ?: return false
        val e = normalizeSha(expected) ?: return false
        return i == e
    }

    /** Signer verdict. [UNKNOWN] (either side empty) is not a mismatch. */
    enum class SignerVerdict { MATCH, MISMATCH, UNKNOWN }

    fun signerVerdict(installed: Set<String>, candidate: Set<String>, allowed: Set<String>): SignerVerdict = when {
        // Empty sets are checked first so they give UNKNOWN, not MISMATCH.
        installed.isEmpty() || candidate.isEmpty() -> SignerVerdict.UNKNOWN
        sameSigners(installed, candidate, allowed) -> SignerVerdict.MATCH
        else -> SignerVerdict.MISMATCH
    }

    /**
     * Empty sets never match. Equal sets match; otherwise every installed signer
     * has to be in [allowed], the candidate's rotation history.
     */
    fun sameSigners(installed: Set<String>, candidate: Set<String>, allowed: Set<String>): Boolean {
        if (installed.isEmpty() || candidate.isEmpty()) return false
        // Through [allowed], a candidate whose signers differ from the installed ones can still
        // match.
        return installed == candidate || installed.all { it in allowed }
    }

    enum class VersionProblem { NOT_NEWER, CODE_MISMATCH }

    /**
     * Version check of a downloaded package. A positive expected code must match
     * exactly; otherwise the download only has to be newer than the installed one.
     * null = fine.
     */
    fun versionProblem(installed: Long, downloaded: Long, expected: Long): VersionProblem? = when {
        // An exact-code mismatch is reported before a not-newer problem when both apply.
        expected > 0 && downloaded != expected -> VersionProblem.CODE_MISMATCH
        downloaded <= installed -> VersionProblem.NOT_NEWER
        else -> null
    }

    /**
     * Accepts exactly 64 hex digits after whitespace is removed. Null becomes empty and yields
     * null.
     */
    fun normalizeSha(sha: String?): String? = sha.orEmpty()
        .filterNot { it.isWhitespace() }
        .lowercase()
        .takeIf { it.length == 64 && it.all { ch -> ch in '0'..'9' || ch in 'a'..'f' } }

    /** Resolve a manifest-relative apk path against the manifest url. */
    fun resolve(manifestUrl: String, apk: String): String =
        if (apk.startsWith("http://") || apk.startsWith("https://")) apk
        else manifestUrl.substringBeforeLast('/') + "/" + apk.trimStart('/')

    /** Parse the manifest; checksum must be VALID when present. */
    fun parseManifest(o: JSONObject, requireSha: Boolean): Manifest? {
        // The isNull check makes a JSON null read as empty instead of the text "null".
        fun s(key: String) = if (o.isNull(key)) "" else o.optString(key).trim()
        val code = o.optLong("versionCode", 0L)
        val apk = s("apk")
        // A missing or non-numeric versionCode reads as 0 and is rejected here.
        if (code <= 0 || apk.isEmpty()) { logError("Update file incomplete"); return null }
        val rawSha = s("sha256")
        val sha = normalizeSha(rawSha)
        // A checksum that is present but malformed rejects the manifest even when one is not
        // required. It is never silently dropped.
        if (rawSha.isNotEmpty() && sha == null) { logError("Update file: invalid checksum"); return null }
        if (requireSha && sha == null) { logError("Update file incomplete"); return null }
        return Manifest(
            code = code,
            name = s("versionName").ifEmpty { code.toString() },
            apk = apk,
            sha256 = sha,
            minSupportedCode = o.optLong("minSupportedCode", 0L).coerceAtLeast(0L),
            mandatory = o.optBoolean("mandatory", false),
            notes = s("notes").take(300),
        )
    }

    /**
     * Pick the https URL of an .apk asset: the exact asset name first, then one
     * containing "gallera", then any apk.
     */
    fun pickApk(assets: List<Pair<String, String>>): String? =
        assets.filter { it.first.endsWith(".apk", ignoreCase = true) && it.second.startsWith("https://") }
            .let { mine ->
                mine.firstOrNull { it.first == "WickedVortex.apk" }
                    ?: mine.firstOrNull { it.first.contains("gallera", ignoreCase = true) }
                    ?: mine.firstOrNull()
            }?.second

    /** Lowercase hex, no separators. */
    fun hex(bytes: ByteArray): String =
        buildString { bytes.forEach { append("%02x".format(it.toInt() and 0xFF)) } }

    private fun logError(message: String) {
        Log.e("UpdateLogic", message)
    }
}
