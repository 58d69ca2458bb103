package com.gallera.stream

internal object VpnLogic {
    /** Max size of a WireGuard config. */
    const val MAX_BYTES = 16_384

    /**
     * The first non-empty value wins across all sections. Splitting on the first '=' keeps base64
     * '=' padding in the value. A line starting with '=' has no key and is skipped.
     */
    private fun value(lines: List<String>, key: String): String? {
        for (ln in lines) {
            val i = ln.indexOf('=')
            if (i > 0 && ln.substring(0, i).trim() == key) {
                val v = ln.substring(i + 1).trim()
                if (v.isNotEmpty()) return v
            }
        }
        return null
    }

    /**
     * Validates that [text] is a WireGuard config. Returns `null` if it's fine, or an error
     * message in English.
     */
    fun check(text: String?): String? {
        if (text.isNullOrBlank()) return "The file is empty."
        // Compares the character count, not the encoded byte size.
        if (text.length > MAX_BYTES) return "The file is too large for a WireGuard configuration."
        val s = text.lines().map { it.trim() }
        // Headers must stand alone on a trimmed line. Section order is not checked.
        if (s.isEmpty() || s.firstOrNull { it == "[Interface]" } == null)
            return "This is not a WireGuard configuration: the [Interface] section is missing."
        if (s.firstOrNull { it == "[Peer]" } == null)
            return "This is not a WireGuard configuration: the [Peer] section is missing."
        // The key may sit in any section, not just [Interface].
        if (value(s, "PrivateKey") == null) return "The PrivateKey is missing in the configuration."
        if (value(s, "Endpoint") == null) return "The Endpoint (server) is missing in the configuration."
        return null
    }

    /** Extracts the `Endpoint` host (to identify the server), or `null`. */
    fun serverName(text: String): String? {
        val s = text.lines().map { it.trim() }
        val e = value(s, "Endpoint") ?: return null
        // Endpoint = host:port, or [ipv6]:port.
        val host = if (e.startsWith("[")) e.substringBefore(']').removePrefix("[") else e.substringBeforeLast(':')
        // An empty host such as ":51820" yields null.
        return host.ifBlank { null }
    }
}
