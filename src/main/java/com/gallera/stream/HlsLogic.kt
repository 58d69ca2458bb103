/*
 * Turns an HLS master playlist into labelled quality variants without Android dependencies.
 * variants walks the lines, remembers bandwidth and resolution from each stream-info tag, and
 * pairs them with the next non-comment line, resolved against the playlist address.
 */
package com.gallera.stream

import java.net.URI
import java.util.Locale

// чистая логика hls качества, без Context
object HlsLogic {

    fun isHls(url: String): Boolean {
        // The query is cut off first, so "a/b.M3U8?t=1" still counts as HLS.
        val path = url.substringBefore('?').lowercase()
        return path.endsWith(".m3u8")
    }

    // подпись по разрешению с битрейтом, иначе просто битрейт
    fun label(height: String?, bw: Long): String {
        // For 2500000 this gives "2.5 Mbit/s"; ROOT locale keeps the decimal point a dot.
        val mb = String.format(Locale.ROOT, "%.1f Mbit/s", bw / 1_000_000.0)
        // "1280x720" yields 720, giving "720p · 2.5 Mbit/s"; without an 'x' the whole string is
        // parsed.
        val px = height?.substringAfter('x', height)?.toIntOrNull()
        return if (px != null) "${px}p · $mb" else mb
    }

    // относительная ссылка варианта в абсолютную к адресу плейлиста
    fun resolve(base: String, rel: String): String = try {
        URI(base).resolve(rel).toString()
    } catch (e: Throwable) {
        // A malformed base or reference leaves the reference unchanged.
        rel
    }

    class Variant(val label: String, val bandwidth: Long, val uri: String)

    // вытаскивает варианты из мастер-плейлиста, пара #EXT-X-STREAM-INF и адрес под ним
    fun variants(text: String, base: String): List<Variant> {
        val out = ArrayList<Variant>()
        var pendingBw = 0L
        var pendingRes: String? = null
        var hasPending = false
        for (raw in text.lines()) {
            val l = raw.trim()
            if (l.startsWith("#EXT-X-STREAM-INF")) {
                // A tag without BANDWIDTH gives 0, shown as "0.0 Mbit/s".
                pendingBw = Regex("BANDWIDTH=(\\d+)").find(l)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
                pendingRes = Regex("RESOLUTION=(\\d+x\\d+)").find(l)?.groupValues?.get(1)
                hasPending = true
            } else if (hasPending && l.isNotEmpty() && !l.startsWith("#")) {
                out.add(Variant(label(pendingRes, pendingBw), pendingBw, resolve(base, l)))
                // Clearing the flag pairs each tag with only one URI.
                hasPending = false
            }
        }
        return out
    }
}
