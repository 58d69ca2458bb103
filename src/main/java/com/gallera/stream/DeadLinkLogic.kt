/*
 * Decides when a link is dead and stores its state as text: 404 and 410 are permanent, and records
 * round-trip as failures|time|flag.
 */
package com.gallera.stream

object DeadLinkLogic {

    fun permanent(code: Int): Boolean = code == 404 || code == 410

    /**
     * Two counted failures suffice without a permanent code: one failure gives false, two give
     * true.
     */
    fun dead(failures: Int, permanent: Boolean): Boolean = permanent || failures >= 2

    /** Whether a failure counts against a link: auth and throttling codes (401, 403, 429, 458,
     *  509) and any 5xx never count. */
    fun counts(code: Int, cached: Boolean, checked: Boolean): Boolean {
        if (!checked || cached) return false
        if (code == 401 || code == 403 || code == 429 || code == 458 || code == 509) return false
        if (code in 500..599) return false
        return true
    }

    fun encode(failures: Int, at: Long, permanent: Boolean) = "$failures|$at|${if (permanent) 1 else 0}"

    fun decode(raw: String?): Triple<Int, Long, Boolean>? {
        val p = raw?.split('|') ?: return null
        if (p.size != 3) return null
        val f = p[0].toIntOrNull() ?: return null
        // An unparsable time becomes 0; only a wrong part count or a bad failure count rejects the
        // record.
        return Triple(f, p[1].toLongOrNull() ?: 0L, p[2] == "1")
    }
}
