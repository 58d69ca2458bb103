package com.gallera.stream

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

/**
 * Vertrag des schnellen Katalog-Ladens. Pure Logik — keine
 * Android-Abhängigkeit, damit alles in plain-JVM-Tests deterministisch
 * nachweisbar ist.
 *
 *  - Fehler-Klassifizierung über die GESAMTE Ursachenkette (ein re-thrownes
 *    Timeout verbleibt als Ursache und wird so noch erkannt).
 *  - Retry begrenzt, mit gedecktem Backoff — Cancellation wird NIE wiederholt
 *    (bewusster Stopp darf nie weiterlaufen), Auth-Fehler ebenso nicht.
 *  - Teil-Snapshot-Regel: ein Katalog, bei dem zuvor vorhandene Filme/Serien
 *    PLÖTZLICH auf 0 fallen, ist mit hoher Wahrscheinlichkeit ein Fehl-Parse,
 *    nicht die neue Realität.
 *  - Persistenz vollständig/erfolgreich ⇒ erst danach sauber.
 */
object PlaylistCatalogLogic {

    enum class FailureKind { TIMEOUT, NETWORK, INCOMPLETE, PARSE, CANCELLED, AUTH, OTHER }

    /**
     * [t] UND alle ihre Ursachen durchsuchen.
     * Reihenfolge = Priorität: eine Cancellation hat immer Vorrang — auch wenn
     * ein Timeout als Ursache darunter liegt.
     */
    fun classify(t: Throwable): FailureKind {
        val seen = HashSet<Throwable>()
        var cur: Throwable? = t
        // The seen set ends the walk on a cyclic cause chain, so a throwable that is its own cause
        // (directly or via a loop) cannot spin forever.
        while (cur != null && seen.add(cur)) {
            val cls = cur.javaClass.name
            when {
                // Each level is checked in this order before moving to its cause, so the first
                // matching kind wins, top-down.
                cur is CancellationException ->
                    return FailureKind.CANCELLED
                // Matching on the class name also catches cancellation types that are not
                // subclasses of the java.util.concurrent one.
                cls.endsWith("CancellationException") ->
                    return FailureKind.CANCELLED
                cur is TimeoutException || cur is SocketTimeoutException ||
                    cls.endsWith("SocketTimeoutException") || cls.endsWith("TimeoutException") ->
                    return FailureKind.TIMEOUT
                cur is PlaylistError && cur.incomplete ->
                    return FailureKind.INCOMPLETE
                // Auth is recognised only by the message text; a rejection worded differently
                // falls through to the later checks.
                cur is PlaylistError && cur.message?.contains("abgelehnt", ignoreCase = true) == true ->
                    return FailureKind.AUTH
                // An OutOfMemoryError while reading is treated as a parse failure and stays
                // retryable.
                cls.endsWith("MalformedJsonException") || cls.endsWith("JSONException") ||
                    cur is OutOfMemoryError ->
                    return FailureKind.PARSE
                // Must stay after the timeout branch: SocketTimeoutException is an IOException and
                // would otherwise classify as NETWORK.
                cur is IOException ->
                    return FailureKind.NETWORK
            }
            cur = cur.cause
        }
        return FailureKind.OTHER
    }

    /** Darf für [kind] nach Versuch [attempt] (0-basiert) noch einer folgen? Nie bei Cancellation oder Auth. */
    fun shouldRetry(attempt: Int, kind: FailureKind): Boolean =
        attempt + 1 < ATTEMPTS && kind != FailureKind.CANCELLED && kind != FailureKind.AUTH

    /** Gedeckter exponentieller Backoff: 2 s, 4 s, 8 s, 16 s, dann Deckel 30 s. Kein Jittering — bewusst deterministisch. */
    fun backoffMs(attempt: Int): Long {
        if (attempt <= 0) return 0
        val steps = attempt - 1
        // The exponent is clamped at 4, so the shift cannot overflow for large attempt values.
        // attempt 1 → 2000, 3 → 8000, 5 or more → 32000 → 30000.
        val ms = 2_000L * (1L shl (if (steps > 4) 4 else steps)) // 2,4,8,16,32 → Deckel bei 32s…
        return if (ms > 30_000L) 30_000L else ms                  // …also nochmal auf 30 s
    }

    /** Reiner Katalog-Durchlauf mit Retry-Linie + austauschbarem Warten (Tests laufen ohne Wartezeit). */
    fun <T> runWithRetry(
        attempts: Int = ATTEMPTS,
        sleep: (Long) -> Unit = { ms -> if (ms > 0L) Thread.sleep(ms) },
        block: (attempt: Int) -> Result<T>,
    ): Result<T> {
        var last: Result<T>? = null
        // Zero or negative attempts still run the block once, which keeps last non-null for the
        // final return.
        for (attempt in 0 until attempts.coerceAtLeast(1)) {
            // Attempt 0 never waits; the first wait is backoffMs(1) = 2 s.
            if (attempt > 0) sleep(backoffMs(attempt))
            val r = block(attempt)
            last = r
            val e = r.exceptionOrNull() ?: return r
            if (classify(e).let { it == FailureKind.CANCELLED || it == FailureKind.AUTH }) return r
        }
        return last!!
    }

    /** Zähler als Summen-Tripel (live/movies/series). */
    fun countsOf(live: Int, movies: Int, series: Int) = PlaylistCountLogic.TypeCounts(live, movies, series)

    /**
     * Persistier-Regel: ein unvollständiges Ergebnis darf einen bestehenden
     * Snapshot NIEMALS überschreiben. Erfüllt erst, wenn die Persistenz
     * tatsächlich geschrieben hat.
     */
    fun persistComplete(incomplete: Boolean, written: Boolean): Boolean =
        !incomplete && written

    /** Schema-Version [version] liegt unter der aktuellen [current]. */
    fun schemaStale(version: Int, current: Int = 8): Boolean = version < current

    /**
     * Teil-Snapshot-Verdacht: das Ergebnis ist nicht vollständig, die
     * Schema-Version veraltet, oder vorher belegte Filme/Serien sind nun
     * zusammen komplett 0.
     */
    fun isPartial(
        complete: Boolean,
        schemaVersion: Int,
        new: PlaylistCountLogic.TypeCounts,
        old: PlaylistCountLogic.TypeCounts?,
        currentSchema: Int = 8,
    ): Boolean {
        if (!complete) return true
        if (schemaStale(schemaVersion, currentSchema)) return true
        // Live is ignored. Example: old 0/10/0, new 500/0/0 → partial. Without an old snapshot,
        // this check never flags.
        return old != null && old.movies + old.series > 0 && new.movies + new.series == 0
    }

    /**
     * Netz-Versuch überspringen: nur wenn beide Vorbedingungen erfüllt sind
     * und der Inhalt nicht ausdrücklich ersetzt werden soll ([clearFirst]).
     */
    fun skipNetwork(
        readOnly: Boolean,
        schemaFresh: Boolean,
        clearFirst: Boolean,
    ): Boolean = readOnly && schemaFresh && !clearFirst

    /** Anzahl der Versuche. */
    const val ATTEMPTS = 3
    /** HTTP-Connect-Fenster im Katalog-Lademodus. */
    const val CATALOG_CONNECT_SEC = 30L
    /** HTTP-Read-Fenster im Katalog-Lademodus (5 min). */
    const val CATALOG_READ_SEC = 300L
    /** Gesamt-Deckel eines regulären Sync-Laufs (25 Minuten). */
    const val JOB_TIMEOUT_MS = 25L * 60_000L
}
