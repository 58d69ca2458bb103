package com.gallera.stream

import java.util.Locale
import kotlin.math.max

/**
 * Reine Logik des Players — ohne Context, Compose oder MediaCodec.
 */

// ---------------------------------------------------------------------------
// Zeitanzeige
// ---------------------------------------------------------------------------

/** Laufzeit-Anzeige: `H:MM:SS` ab einer Stunde, sonst `MM:SS` (immer 2-stellig nach dem Doppelpunkt). */
fun fmtTime(ms: Long): String {
    // Integer division drops the milliseconds and negative input is clamped to 0. For example,
    // 3_725_000 gives "1:02:05" and 65_000 gives "01:05".
    val total = (ms / 1000).coerceAtLeast(0)
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    return if (h > 0) "%d:%02d:%02d".format(Locale.US, h, m, s) else "%02d:%02d".format(Locale.US, m, s)
}

/** Sprungweiten-Etiketten (±10 s): ohne führende Null. */
fun fmtShort(ms: Long): String {
    val t = (ms / 1000).coerceAtLeast(0)
    val h = t / 3600
    val m = (t % 3600) / 60
    val s = t % 60
    // Unlike fmtTime, minutes have no leading zero, so 65_000 gives "1:05".
    return if (h > 0) "%d:%02d:%02d".format(Locale.US, h, m, s) else "%d:%02d".format(Locale.US, m, s)
}

/** Signiertes +/− Δ zur Live-Pause-Position. */
fun fmtDelta(ms: Long): String {
    // Zero gets "+". A negative value uses U+2212 rather than a hyphen.
    val sign = if (ms >= 0) "+" else "\u2212"
    return sign + fmtShort(kotlin.math.abs(ms))
}

/** Voraussichtliches Ende in Unix-Sekunden: Restzeit wird durch die Wiedergabegeschwindigkeit geteilt. */
fun endClockSec(nowMs: Long, remainingMs: Long, speed: Float): Long =
    (nowMs + (remainingMs.coerceAtLeast(0) / (if (speed > 0f) speed else 1f)).toLong()) / 1000

// ---------------------------------------------------------------------------
// Codec-/Kanal-Vokabular der Erfolgs-OSD-Zeile
// ---------------------------------------------------------------------------

/** Kanal-Etikett für die Erfolgs-OSD-Zeile ("5.1" / "Stereo" / …). */
fun channelLabel(n: Int): String = when (n) {
    // A count of zero or less gives "".
    1 -> "Mono"
    2 -> "Stereo"
    6 -> "5.1"
    8 -> "7.1"
    else -> if (n > 0) "$n channels" else ""
}

/** Codec-MIME → lesbares Kürzel (H.264 / HEVC / AAC / E-AC-3 …). */
fun codecName(mime: String?): String = when {
    // The first matching substring wins. The fallback returns the part after '/', or the whole
    // string if there is no slash, e.g. "audio/opus" becomes "opus".
    mime == null -> ""
    "avc" in mime -> "H.264"
    "hevc" in mime -> "HEVC"
    "av01" in mime -> "AV1"
    "vp9" in mime -> "VP9"
    "mpeg2" in mime -> "MPEG-2"
    "mp4a" in mime -> "AAC"
    "eac3" in mime -> "E-AC-3"
    "ac-3" in mime -> "AC-3"
    else -> mime.substringAfter('/', mime)
}

/** Sprachcode → Sprachname in der Player-Sprache, erster Buchstabe groß; "und"/leer → null. */
fun langLabel(code: String?): String? {
    val tag = code?.takeUnless { it == "und" || it.isBlank() } ?: return null
    // An unknown tag yields an empty name, which is returned as "" rather than null.
    var name = Locale.forLanguageTag(tag).getDisplayLanguage(PlayerLocale.getLocale())
    if (name.isNotEmpty()) {
        // Locale.ROOT keeps the uppercase independent of the device locale.
        name = name[0].toString().uppercase(Locale.ROOT) + name.substring(1)
    }
    return name
}

// ---------------------------------------------------------------------------
// Qualitätslabel
// ---------------------------------------------------------------------------

/** Qualitäts-Etikett nach unten gerundeter Auflösungshöhe. */
fun qualityName(height: Int): String = when {
    // Only the height is compared, so 1088 gives "FHD" and 1079 gives "HD".
    height >= 2160 -> "4K"
    height >= 1440 -> "2K"
    height >= 1080 -> "FHD"
    height >= 720  -> "HD"
    else           -> "SD"
}

/** Qualitäts-Rang für Sortierung im Track-Menu (höher = besser). */
fun rankQ(q: String): Int = when (q) {
    "4K" -> 4; "2K" -> 3; "FHD" -> 2; "HD" -> 1; else -> 0
}

// ---------------------------------------------------------------------------
// HTTP-Fehlerklassifikation → Retry-Entscheidung
// ---------------------------------------------------------------------------

/**
 * HTTP-Statuscodes, bei denen ein Retry nie helfen kann (dauerhafte Ablehnung):
 * 401/403 Auth, 404/410 Titel weg, 451 Geoblock. Alle anderen Codes gelten
 * als transient.
 */
fun isPermanentHttp(code: Int): Boolean = code == 401 || code == 403 || code == 404 ||
        code == 410 || code == 451

// ---------------------------------------------------------------------------
// 2×-/Turbo-Seek
// ---------------------------------------------------------------------------

/**
 * Sprungweite je Turbo-Stufe. Stufe 0 = normale Sprungweite; darüber mindestens
 * das (Stufe + 1)-fache der Grundweite oder ein Bruchteil der Laufzeit
 * (ohne bekannte Laufzeit: eine Stunde).
 */
fun turboStepMs(level: Int, baseMs: Long, durationMs: Long): Long =
    if (level <= 0) baseMs else max(
        baseMs * (level + 1),
        (durationMs.takeIf { it > 0 } ?: (60 * 60_000L)) / when (level) {
            // With a two-hour duration (7_200_000 ms) and a 10 s base, level 2 gives max(30_000,
            // 240_000) = 240_000 ms.
            1 -> 60L
            2 -> 30L
            3 -> 15L
            else -> 8L
        },
    )

/** Turbo-Stufe aus dem zeitlichen Abstand fortlaufender Drücke. */
fun turboLevel(gapMs: Long): Int = when {
    gapMs < 500L -> 0
    gapMs < 1_200L -> 1
    gapMs < 2_200L -> 2
    gapMs < 3_500L -> 3
    else -> 4
}

/** Etikett der Wiedergabegeschwindigkeit; unbekannte Werte zeigen "2×". */
fun speedLabel(speed: Float): String = when (speed) {
    // Only these exact float values match. Any other speed, including 2.0f, is labelled "2×".
    0.5f -> "0,5\u00d7"
    0.75f -> "0,75\u00d7"
    1.0f -> "1\u00d7 (Normal)"
    1.25f -> "1,25\u00d7"
    1.5f -> "1,5\u00d7"
    else -> "2\u00d7"
}

// ---------------------------------------------------------------------------
// EPG: XMLTV-Zeitstempel, Plausibilität, Reihenfolge/Bereinigung
// ---------------------------------------------------------------------------

/**
 * Parst XMLTV-Zeit `YYYYMMDDHHMMSS ±HHMM` → Unix-Sekunden. Offset optional
 * (ohne ihn UTC). Eigenständige Berechnung statt `SimpleDateFormat`.
 */
fun xmltvTime(raw: String?): Long? {
    val s = raw?.trim() ?: return null
    if (s.length < 14) return null
    // After this check the toInt calls below cannot throw.
    if (!s.substring(0, 14).all { it in '0'..'9' }) return null
    val y = s.substring(0, 4).toInt(); val mo = s.substring(4, 6).toInt()
    val d = s.substring(6, 8).toInt(); val h = s.substring(8, 10).toInt()
    val mi = s.substring(10, 12).toInt(); val se = s.substring(12, 14).toInt()
    // Keine unmöglichen Werte; 60 bleibt für eine UTC-Schaltsekunde erhalten.
    if (mo !in 1..12 || d !in 1..31 || h > 23 || mi > 59 || se > 60) return null
    var off = 0
    val tz = s.substring(14).trim()
    // If there is no signed offset of at least five characters, off stays 0 and the time is read
    // as UTC. Any characters after ±HHMM are ignored.
    if (tz.length >= 5 && (tz[0] == '+' || tz[0] == '-')) {
        val oh = tz.substring(1, 3).toIntOrNull() ?: return null
        val om = tz.substring(3, 5).toIntOrNull() ?: return null
        off = (if (tz[0] == '-') -1 else 1) * (oh * 3600 + om * 60)
    }
    // Tage seit Epoche (Howard-Hinnant-Algorithmus).
    val yy = if (mo <= 2) y - 1 else y
    // Floor division for negative years, so each 400-year era holds exactly 146097 days. Check:
    // 1970-01-01 gives yy 1969, era 4, yoe 369, doy 306, doe 135080, days 0.
    val era = (if (yy >= 0) yy else yy - 399) / 400
    val yoe = yy - era * 400
    // Day of year counted from March 1, which moves the leap day to the end of the year. March
    // gives doy 0 and February gives 337 plus the day.
    val doy = (153 * (mo + (if (mo > 2) -3 else 9)) + 2) / 5 + d - 1
    val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
    val days = era * 146097L + doe - 719468
    // Subtracting the offset converts local time to UTC. For example, 12:00 at +0100 becomes 11:00
    // UTC.
    return days * 86400 + h * 3600 + mi * 60 + se - off
}

/**
 * Defensiver EPG-Plausibilitätsfilter: Länge ≤ 12 h, Beginn ≤ 7 Tage
 * voraus, Ende ≤ 8 Tage voraus.
 */
fun epgSane(startS: Long, endS: Long): Boolean {
    if (endS <= startS) return false
    if (endS - startS > 12 * 3_600) return false
    val now = System.currentTimeMillis() / 1000
    if (startS > now + 7 * 86_400) return false
    if (endS > now + 8 * 86_400) return false
    return true
}

/**
 * Ordnet EPG-Einträge auf einer nicht überlappenden Zeitachse. Überlappt ein
 * Eintrag seinen Vorgänger, wird er verworfen, ersetzt den Vorgänger oder
 * kürzt dessen Ende.
 */
fun cleanEpg(entries: List<EpgEntry>): List<EpgEntry> {
    val sane = entries.filter { it.end > it.start && epgSane(it.start, it.end) }
        .sortedBy { it.start }
    val out = mutableListOf<EpgEntry>()
    for (candidate in sane) {
        val last = out.lastOrNull()
        // An entry that starts exactly at the previous end only touches it and is appended
        // unchanged.
        if (last == null || candidate.start >= last.end) {
            out += candidate
        } else if (candidate.end <= last.end) {
            // Rein enthaltener Eintrag: das umfassende Programm bleibt.
            continue
        } else if (candidate.start - last.start < 60L) {
            // Beginnt weniger als eine Minute nach dem Vorgänger: ersetzt ihn.
            out[out.lastIndex] = candidate
        } else {
            // Vorgänger endet, wo der neue Eintrag beginnt.
            out[out.lastIndex] = last.copy(end = candidate.start)
            out += candidate
        }
    }
    return out
}

// ---------------------------------------------------------------------------
// Fehlerbilder → Nutzertext
// ---------------------------------------------------------------------------

/**
 * HTTP-Status bzw. Player-Fehlercode → verständliche Meldung.
 * @param certMismatch echter TLS-Zertifikat-Konflikt (SAN passt nicht zur Adresse).
 */
fun playbackErrorText(
    cat: Int,
    http: Int,
    isChannel: Boolean,
    certMismatch: Boolean = false,
): String {
    // Zertifikat-Konflikt hat eine eigene Meldung, unabhängig vom HTTP-Code.
    if (certMismatch) return "The provider\u2019s certificate does not match the server address. Ask the provider for a current address."
    // Values below 400, such as 0, fall through to the player error category.
    return when (http) {
        401, 403 -> "Access denied ($http). Check the username, password or subscription with your provider."
        404, 410 -> if (isChannel) "This channel no longer exists at the provider."
                    else "This title no longer exists at the provider."
        // These codes are checked before the 400/500 ranges below because the first matching
        // branch wins. 512 is listed ahead of 500..599 for the same reason.
        429, 458, 509 -> "Maximum connections of your provider reached. Stop another device or profile and try again."
        512 -> "The provider\u2019s server refuses the connection (512). Usually the server address is outdated or blocked."
        in 500..599 -> "The provider is having a problem ($http). Try again later."
        in 400..Int.MAX_VALUE -> "The provider is refusing playback ($http)."
        else -> when (cat) {
            // Netzwerkverbindung fehlgeschlagen / Zeitüberschreitung
            2001, 2002 ->
                "No connection to the provider. Check internet and network."
            // Decoder-Initialisierung, Dekodierung, nicht unterstütztes Format
            4001, 4003, 4005 ->
                "This device cannot play this video format."
            // Container/Manifest fehlerhaft oder nicht unterstützt
            3001, 3002, 3003 ->
                "The stream is faulty or not supported."
            else -> "Playback not possible."
        }
    }
}
