package com.gallera.stream

import java.security.MessageDigest

// Pure parental-control logic (salted SHA-256 PIN hash, PIN checks, adult-content heuristic).
// The Compose/prefs shell in Parental consumes these fns.
object ParentalLogic {
    fun hash(pin: String, salt: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        // Hashes "salt:pin" as UTF-8 and returns 64 lowercase hex chars.
        return md.digest("$salt:$pin".toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
    /**
     * Exactly four ASCII digits. "0420" passes, while "042" and "04a0" fail.
     */
    fun validPin(pin: String) = pin.length == 4 && pin.all { it in '0'..'9' }
    /** A setup pair counts only when it matches AND is itself a valid PIN. */
    fun confirmed(pin: String, confirm: String) = validPin(pin) && pin == confirm
    /**
     * An invalid PIN fails before any hashing.
     */
    fun check(pin: String, salt: String, hash: String) = validPin(pin) && hash(pin, salt) == hash

    /**
     * Keywords must be edged by non-alphanumerics or the string ends, so "Essex" does not match
     * "sex".
     */
    private val GROUP_RE = Regex("(?i)(^|[^a-z0-9])(xxx|porn\\w*|adult\\w*|erotic\\w*|erotik\\w*|sex|nsfw|hentai|erwachsene\\w*|fsk ?18|ab 18|for adults|18\\s?\\+|\\+\\s?18)($|[^a-z0-9])")
    private val TITLE_RE = Regex("(?i)(^|[^a-z0-9])(xxx|porn\\w*|hentai|nsfw|18\\s?\\+|\\[adult\\]|\\(adult\\))($|[^a-z0-9])")

    /** Adult-content heuristic over existing parser fields (group-title + item title). */
    fun isAdult(group: String, title: String): Boolean =
        GROUP_RE.containsMatchIn(group) || TITLE_RE.containsMatchIn(title)
}
