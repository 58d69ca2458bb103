package com.gallera.stream

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Android-freie Logik für den Timeshift: Dateinamen, Budget, Chunk- und Byte-Mathe und das
 * Zeit-Index-Mapping.
 */
object TapLogic {

    /** Größe eines Ringspeicher-Chunks (16 MB). */
    const val CHUNK: Long = 16L shl 20

    /** MPEG-TS-Paketgröße in Bytes. */
    const val TS: Long = 188L

    /**
     * Budget in Bytes für ein Live-Tap: das MB-Limit, begrenzt durch den freien Speicher abzüglich
     * [reserve]. Bleiben weniger als 3 Chunks frei, 0; sonst mindestens 3 Chunks.
     */
    fun budget(mb: Int, totalBytes: Long, reserve: Long = 400L * 1024 * 1024): Long {
        val user = mb.toLong() * 1024 * 1024
        val safe = totalBytes - reserve
        // With less than three chunks usable there is no tap. For example, 420 MB total minus the
        // 400 MB reserve leaves 20 MB, which is under 48 MB, so the result is 0.
        if (safe < 3 * CHUNK) return 0
        // The result lies between 48 MB and safe. For example, 10 MB with 1 GB total gives 48 MB,
        // and 500 MB with 600 MB total gives 200 MB.
        return maxOf(minOf(user, safe), 3 * CHUNK)
    }

    /**
     * Sicherer Aufnahme-/Dateiname: `<Gruppe> - <Titel> <JJJJ-MM-TT HHmm>.ts`.
     * Leere Teile entfallen, gleiche Teile erscheinen nur einmal. Verbotene Zeichen werden zu "_",
     * das Label wird auf 80 Zeichen begrenzt.
     */
    fun fileName(
        gruppe: String,
        titel: String,
        boundaryEpochMs: Long,
        tz: TimeZone = TimeZone.getDefault(),
    ): String {
        // Locale.ROOT keeps the digits ASCII whatever the device locale is.
        val df = SimpleDateFormat("yyyy-MM-dd HHmm", Locale.ROOT).apply { timeZone = tz }
        // distinct drops the title when it equals the group, so "News" and "News" give just
        // "News".
        val label = listOf(gruppe, titel).map { it.trim() }.filter { it.isNotEmpty() }
            .distinct().joinToString(" - ")
        // Im Dateinamen verbotene Zeichen \/:*?"<>| und Steuerzeichen werden ersetzt.
        val safe = label
            .replace(Regex("[\\\\/:*?\"<>|\\u0000-\\u001F]"), "_")
            .replace(Regex("\\s+"), " ")
            .take(80).trim()
        // The label is empty only when both parts were blank.
        val base = if (safe.isEmpty()) "Aufnahme" else safe
        return "$base ${df.format(Date(boundaryEpochMs))}.ts"
    }

    /** Auf die nächste TS-Grenze abrunden. */
    fun align(v: Long): Long = if (v <= 0) 0L else (v / TS) * TS

    /**
     * Minuten/Sekunden-Text für "N behind live". Negative Werte zählen als 0. Stunden erscheinen
     * ab einer Stunde.
     */
    fun behindText(ms: Long): String {
        // For example, 3 725 000 ms is 3725 s, which gives "1:02:05", and 65 000 ms gives "1:05".
        val s = (ms / 1000).coerceAtLeast(0)
        return if (s >= 3600) {
            val h = s / 3600
            val m = (s / 60) % 60
            val sec = s % 60
            "$h:${m.toString().padStart(2, '0')}:${sec.toString().padStart(2, '0')}"
        } else {
            val m = s / 60
            val sec = s % 60
            "$m:${sec.toString().padStart(2, '0')}"
        }
    }

    /** Chunk-Index für eine monotone Byte-Position. */
    fun chunkOf(pos: Long): Long = pos / CHUNK

    /**
     * Monotone Byte-Position, ab der behalten wird: 0, solange [tail] höchstens [keep] ist, sonst
     * der Anfang des Chunks, in dem `tail - keep` liegt.
     */
    fun keepFrom(tail: Long, keep: Long): Long =
        if (tail <= keep) 0L else (chunkOf(tail - keep)) * CHUNK

    /** Byte-Versatz innerhalb des Chunks einer monotonen Position. */
    fun offsetIn(pos: Long): Long = pos % CHUNK

    /**
     * Nur einfaches http(s) ist tappbar. HLS-/DASH-Playlists (.m3u8, .m3u, .mpd) sowie
     * .mp4/.mkv-Dateien sind ausgeschlossen.
     */
    fun tappable(url: String): Boolean {
        // The query is cut off before the extension checks, so "X.M3U8?token=1" is still excluded.
        val u = url.lowercase(Locale.ROOT).substringBefore('?')
        if (!(u.startsWith("http://") || u.startsWith("https://"))) return false
        if (u.endsWith(".m3u8") || u.endsWith(".m3u") || u.endsWith(".mpd") ||
            u.endsWith(".mp4") || u.endsWith(".mkv")) return false
        return true
    }

    /**
     * Monotoner Zeit↔Byte-Index. Werte zwischen den Ankerpunkten werden linear interpoliert.
     * Alle Zugriffe sind synchronisiert.
     */
    class TimeIndex {
        /**
         * These are parallel arrays. add keeps t strictly increasing and q never decreasing, which
         * both binary searches rely on.
         */
        private var t = LongArray(256)           // Zeit in ms
        private var q = LongArray(256)           // monotone Byte-Position
        private var n = 0

        @Synchronized
        fun trimBefore(minTime: Long) {
            var i = 0
            // This skips anchors whose successor's q is still at most minTime. The last such
            // anchor stays as the left edge for interpolation.
            while (i + 1 < n && q[i + 1] <= minTime) i++
            if (i == 0) return
            System.arraycopy(t, i, t, 0, n - i)
            System.arraycopy(q, i, q, 0, n - i)
            n -= i
        }

        @Synchronized
        fun size(): Int = n

        @Synchronized
        fun firstMs(): Long = if (n == 0) 0L else t[0]

        @Synchronized
        fun lastMs(): Long = if (n == 0) 0L else t[n - 1]

        @Synchronized
        fun add(ms: Long, pos: Long) {
            // Equal or earlier times and shrinking positions are dropped without notice, so dt in
            // byteAt is never zero.
            if (n > 0 && (ms <= t[n - 1] || pos < q[n - 1])) return   // erzwingt monoton
            if (n == t.size) {
                // Capacity doubles: 256, then 512, then 1024.
                t = t.copyOf(n * 2); q = q.copyOf(n * 2)
            }
            t[n] = ms; q[n] = pos; n++
        }

        /** Byte-Position zur Zeit [ms], zwischen den Ankerpunkten interpoliert, an den Rändern geklemmt. */
        @Synchronized
        fun byteAt(ms: Long): Long {
            if (n == 0) return 0L
            if (ms <= t[0]) return q[0]
            if (ms >= t[n - 1]) return q[n - 1]
            var lo = 0; var hi = n - 1
            // The loop keeps t[lo] <= ms < t[hi] until lo and hi are neighbours.
            while (hi - lo > 1) { val m = (lo + hi) ushr 1; if (t[m] <= ms) lo = m else hi = m }
            val dt = t[hi] - t[lo]
            // For example, anchors (1000 ms, 0) and (2000 ms, 188000) map 1500 ms to 94000.
            return if (dt <= 0) q[lo] else q[lo] + (ms - t[lo]) * (q[hi] - q[lo]) / dt
        }

        /** Zeit zur Byte-Position [pos], zwischen den Ankerpunkten interpoliert, an den Rändern geklemmt. */
        @Synchronized
        fun msAt(pos: Long): Long {
            if (n == 0) return 0L
            if (pos <= q[0]) return t[0]
            if (pos >= q[n - 1]) return t[n - 1]
            var lo = 0; var hi = n - 1
            while (hi - lo > 1) { val m = (lo + hi) ushr 1; if (q[m] <= pos) lo = m else hi = m }
            val dq = q[hi] - q[lo]
            // dq can be zero because equal positions are allowed. In that case the earlier time is
            // returned.
            return if (dq <= 0) t[lo] else t[lo] + (pos - q[lo]) * (t[hi] - t[lo]) / dq
        }
    }
}
