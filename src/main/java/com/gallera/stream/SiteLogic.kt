package com.gallera.stream

/**
 * Pure site/panel URL helpers.
 */
object SiteLogic {
    private const val BLOCKED_HOST_SNIPPET = "requestshit"

    /**
     * Resolves [u] against [base] unless it is already absolute; null when [u] is blank or the
     * result points at a blocked host.
     */
    fun absUrl(base: String, u: String): String? {
        val t = u.trim(); if (t.isEmpty()) return null
        val a = if (t.startsWith("https://", true) || t.startsWith("http://", true)) t
            else base.trimEnd('/') + "/" + t.trimStart('/')
        // The blocked check covers the whole resolved URL, including path and query.
        return if (BLOCKED_HOST_SNIPPET in a.lowercase()) null else a
    }

    /**
     * True when a panel URL embeds credentials: named credential query params, a known
     * credential-bearing panel path, or user info in the authority.
     */
    fun carriesCredentials(s: String): Boolean {
        val t = s.trim()
        val l = t.lowercase()
        // Named credential query params anywhere, or a known credential-bearing path.
        if ("password=" in l || "username=" in l) return true
        if ("/player_api.php" in l || "/get.php" in l || "/panel_api.php" in l) return true
        // user:pass@host in the authority itself.
        val after = when {
            l.startsWith("https://") -> t.substring(8)
            l.startsWith("http://") -> t.substring(7)
            else -> return false
        }
        return (after.split('/', '?', '#', limit = 2).firstOrNull() ?: after).contains('@')
    }

    /**
     * Returns the trimmed base without trailing slashes, or null when it isn't https://,
     * names a blocked host, or is under 12 chars.
     */
    fun sanitizeBase(raw: String): String? {
        val u = raw.trim().trimEnd('/')
        if (!u.startsWith("https://", ignoreCase = true)) return null
        if (u.lowercase().contains(BLOCKED_HOST_SNIPPET)) return null
        return u.takeIf { it.length >= 12 }
    }
}
