/*
 * Normalizes host base URLs, gathers them into failover groups led by the active host, and
 * rewrites a URL onto each host of a group in a chosen order. baseIndex is the shared matcher:
 * candidates uses it to split a URL into host prefix and suffix, and pickGroup uses it to find a
 * playback URL's group.
 */
package com.gallera.stream

object HostFailoverLogic {

    private val BASE = Regex("^https?://[^\\s/?#]+(?:/[^\\s?#]*)?$", RegexOption.IGNORE_CASE)

    fun normalize(raw: String): String? {
        var u = raw.trim().trimEnd('/')
        if (u.isEmpty()) return null
        if (!u.startsWith("http://", true) && !u.startsWith("https://", true)) u = "http://$u"
        return if (BASE.matches(u)) u else null
    }

    fun group(active: String, peers: List<String>): List<String> {
        val out = arrayListOf(active.trimEnd('/'))
        for (p in peers) {
            val n = normalize(p) ?: continue
            // Duplicates are compared ignoring case; the active host stays first and is only
            // trimmed, not normalized.
            if (out.none { it.equals(n, true) }) out.add(n)
        }
        return out
    }

    // Index of the longest host that is a prefix of the url, or -1.
    fun baseIndex(url: String, hosts: List<String>): Int {
        var best = -1
        for (i in hosts.indices) {
            val h = hosts[i]
            if (url.startsWith(h, true) && (url.length == h.length || url[h.length] in "/?#")) {
                if (best < 0 || h.length > hosts[best].length) best = i
            }
        }
        return best
    }

    fun candidates(url: String, hosts: List<String>, start: Int): List<String> {
        val bi = baseIndex(url, hosts)
        if (bi < 0 || hosts.size < 2) return listOf(url)
        val suffix = url.substring(hosts[bi].length)
        val s = start.coerceIn(0, hosts.size - 1)
        val order = listOf(s) + hosts.indices.filter { it != s }
        return order.map { hosts[it] + suffix }
    }

    fun pickGroup(playUrl: String, groups: List<List<String>>): List<String>? {
        val others = groups.filter { it.isNotEmpty() && baseIndex(playUrl, it.subList(0, 1)) == 0 }
        if (others.isNotEmpty()) return others.firstOrNull { it.size > 1 }
        val withPlay = groups.filter { it.size > 1 && baseIndex(playUrl, it) > 0 }
        if (withPlay.isEmpty()) return null
        // If the URL sits in groups led by different hosts, the match is ambiguous and no group is
        // chosen.
        if (withPlay.map { it[0].lowercase() }.distinct().size > 1) return null
        return withPlay[0]
    }
}
