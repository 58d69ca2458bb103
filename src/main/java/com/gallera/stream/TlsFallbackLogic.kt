package com.gallera.stream

import java.util.Locale

/**
 * Pure core of the [TlsFallback] rules: decides *whether* and *where* a
 * hostname-mismatch repair may happen, without Android, Compose or OkHttp
 * dependencies. [TlsFallback] delegates here.
 */
object TlsFallbackLogic {

    /** What the caller should do with a given https URL. */
    enum class Decision { USE_AS_IS, USE_HTTP, ASK_CONSENT }

    /** `https://host/path` -> `http://host/path`; null if `url` isn't https or carries credentials. */
    fun downgrade(url: String): String? {
        if (SiteLogic.carriesCredentials(url)) return null
        val (hostPart, rest) = split(url) ?: return null
        val at = hostPart.lastIndexOf('@')
        val userInfo = if (at >= 0) hostPart.substring(0, at) + "@" else ""
        val (host, port) = hostPort(hostPart.substring(at + 1))
        val portPart = if (port == -1 || port == 443) "" else ":$port"
        return "http://$userInfo$host$portPart$rest"
    }

    /** lowercased host of an https url, or null */
    fun httpsHost(url: String): String? =
        split(url)?.let { (h, _) -> hostPort(h.substring(h.lastIndexOf('@') + 1)).first.lowercase(Locale.ROOT) }
            ?.takeIf { it.isNotEmpty() }

    /**
     * What to do for an https URL, given the user's prior [agreed] sites.
     * - no https host: USE_AS_IS.
     * - no mismatch observed (`sawMismatch == false`): USE_AS_IS.
     * - the URL carries credentials: USE_AS_IS.
     * - the host is agreed: USE_HTTP.
     * - otherwise: ASK_CONSENT.
     */
    fun decide(url: String, sawMismatch: Boolean, agreed: Set<String>): Decision {
        val host = httpsHost(url) ?: return Decision.USE_AS_IS
        if (!sawMismatch) return Decision.USE_AS_IS
        if (SiteLogic.carriesCredentials(url)) return Decision.USE_AS_IS
        return if (agreed.contains(host)) Decision.USE_HTTP else Decision.ASK_CONSENT
    }

    /**
     * [url] with its preferred transport, if the user has already agreed to plain
     * HTTP for its host; null when no preference applies.
     */
    fun preferred(url: String, agreed: Set<String>): String? {
        if (SiteLogic.carriesCredentials(url)) return null
        val host = httpsHost(url) ?: return null
        if (!agreed.contains(host)) return null
        return downgrade(url)
    }

    /**
     * [agreed] plus [url]'s https host; unchanged if [url] has none.
     */
    fun agree(agreed: Set<String>, url: String): Set<String> {
        val host = httpsHost(url) ?: return agreed
        return agreed + host
    }

    /**
     * Splits an `https://` url into the raw authority and the path/query/fragment,
     * both kept verbatim; null for non-https input or an empty authority.
     */
    private fun split(url: String): Pair<String, String>? {
        val trimmed = url.trim()
        if (!trimmed.startsWith("https://", ignoreCase = true)) return null
        val rest = trimmed.substring("https://".length)
        var end = rest.length
        for (i in rest.indices) {
            val c = rest[i]
            if (c == '/' || c == '?' || c == '#') { end = i; break }
        }
        if (end == 0) return null
        return rest.substring(0, end) to rest.substring(end)
    }

    /**
     * "host:port" -> host, port (-1 if absent or not a number); an IPv6 host in
     * brackets keeps its colons, only a ":port" after the "]" counts.
     */
    private fun hostPort(authority: String): Pair<String, Int> {
        if (authority.startsWith("[")) {
            val close = authority.indexOf(']')
            if (close < 0) return authority to -1
            val host = authority.substring(0, close + 1)
            val after = authority.substring(close + 1)
            return host to (after.removePrefix(":").toIntOrNull() ?: -1)
        }
        val colon = authority.indexOf(':')
        if (colon < 0) return authority to -1
        return authority.substring(0, colon) to (authority.substring(colon + 1).toIntOrNull() ?: -1)
    }
}
