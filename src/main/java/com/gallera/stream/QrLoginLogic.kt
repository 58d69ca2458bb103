package com.gallera.stream

import org.json.JSONObject

/*
 * "Scan QR to Login" (client side). Pure and JVM-testable: payload
 * parsing, verify-URL validation, TTL clamping and the status mapping.
 */
object QrLoginLogic {

    const val MIN_TTL_S = 60L   // minimum accepted expires_in
    const val MAX_TTL_S = 600L  // maximum accepted expires_in

    /** A created QR session: what to show and how/when to poll. */
    class Session(
        val id: String,
        val code: String,
        val verifyUrl: String,
        val pollToken: String,
        val expiresAtMs: Long,
        val intervalMs: Long
    )

    sealed class Poll {
        object Pending : Poll()
        class Ready(val user: String, val pass: String) : Poll()
        object Expired : Poll()
    }

    /**
     * Parse the create response. Returns null unless every field
     * the screen relies on is usable — a missing or implausible
     * payload must never produce a scannable QR. Clamps the TTL and
     * server interval into the accepted ranges.
     */
    fun parseCreate(json: String, nowMs: Long, allowedHost: String): Session? {
        return try {
            val o = JSONObject(json)
            val id = o.optString("session_id")
            val code = o.optString("user_code")
            val verifyUrl = o.optString("verify_url")
            val pollToken = o.optString("poll_token")
            val ttlS = o.optLong("expires_in", 0L).coerceIn(0, MAX_TTL_S)
            // A missing interval means 3 s. Values are pinned to 2..15 s, so 1 becomes 2 and 60
            // becomes 15.
            val intervalS = o.optLong("interval", 3L).coerceIn(2, 15)
            if (id.isBlank()) return null
            if (code.length !in 4..12) return null
            if (pollToken.isBlank() || ttlS < MIN_TTL_S) return null
            if (!safeVerifyUrl(verifyUrl, allowedHost)) return null
            // Seconds become milliseconds here. A 600 s TTL expires at nowMs + 600000.
            Session(id, code, verifyUrl, pollToken, nowMs + ttlS * 1000L, intervalS * 1000L)
        } catch (_: Exception) {
            // Any parse failure yields null, so a broken payload never yields a QR.
            null
        }
    }

    /** Parse the status response. Unknown status = Pending (poll-safe default). */
    fun parsePoll(json: String): Poll {
        return try {
            val o = JSONObject(json)
            when (o.optString("status")) {
                "ready" -> {
                    val user = o.optString("username").trim()
                    val pass = o.optString("password") // used verbatim
                    // A blank username or an empty password counts as not ready yet, so polling
                    // continues rather than failing.
                    if (user.isEmpty() || pass.isEmpty()) Poll.Pending else Poll.Ready(user, pass)
                }
                "expired", "consumed" -> Poll.Expired
                else -> Poll.Pending
            }
        } catch (_: Exception) {
            // A malformed status body keeps polling; only an explicit expired or consumed status
            // ends the session.
            Poll.Pending
        }
    }

    /**
     * The QR is rendered only for a verify URL on the configured host
     * or one of its subdomains, over HTTPS, and never one that
     * contains "requestshit".
     */
    fun safeVerifyUrl(url: String, allowedHost: String): Boolean {
        val t = url.trim()
        if (!t.startsWith("https://", true)) return false
        if (t.lowercase().contains("requestshit")) return false
        val host = t.substringAfter("://").substringBefore('/').substringBefore('\\')
            .substringBefore('?').substringBefore('#').substringBefore(':').lowercase()
        val expected = allowedHost.lowercase()
        // The leading dot stops "badexample.com" from matching "example.com". An empty host is
        // always rejected.
        return host.isNotEmpty() && (host == expected || host.endsWith(".$expected"))
    }

    /** Format the 8-char code as "ABCD-EFGH" for display. */
    fun display(code: String): String =
        if (code.length == 8) "${code.substring(0, 4)}-${code.substring(4)}" else code
}
