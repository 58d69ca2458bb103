package com.gallera.stream

import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Locale
import java.util.zip.ZipInputStream

object SubSearchLogic {

    const val OS = "OpenSubtitles"
    const val OS_API = "https://api.opensubtitles.com/api/v1"
    const val SD = "SubDL"
    const val SD_API = "https://api.subdl.com/api/v1/subtitles"
    const val SD_DL = "https://dl.subdl.com"

    // User-Agent sent to the subtitle hosts.
    const val UA = "WickedVortex/1.0.0"

    data class Hit(
        val provider: String,
        val ref: String,
        val lang: String,
        val release: String,
        val hi: Boolean,
        val downloads: Int,
        val format: String,
        // The ref is a season/series pack, to be unpacked to the episode by name.
        val pack: Boolean = false,
    )

    data class Query(
        val title: String,
        val year: Int?,
        val tmdbId: Int,
        val season: Int,
        val episode: Int,
        val langs: List<String>,
    ) {
        /**
         * A season or episode of 0 means a movie.
         */
        val isEpisode: Boolean get() = season > 0 && episode > 0
    }

    /** Parses a stream title into a provider query, keeping tmdb-match data. */
    fun query(media: String, tmdbId: Int, season: Int, episode: Int, language: String, fallback: String): Query {
        // Only a year from 1900 to 2099 is taken, the first one found; "(2019)" gives 2019.
        val year = YEAR.find(media)?.value?.filter(Char::isDigit)?.toIntOrNull()
        // The SxxEyy tag and everything after it go first; the year is replaced only after it was
        // read above.
        val title = media
            .replace(SE, "")
            .replace(PREFIX, "")
            .replace(YEAR, " ")
            .replace(TAGS, " ")
            .replace(Regex("[._]+"), " ")
            .replace(Regex("\\s+"), " ")
            .trim(' ', '-', '|', ':')
        return Query(title, year, tmdbId, season, episode, langs(language, fallback))
    }

    /**
     * Wanted languages as distinct two-letter codes, with English always
     * appended as a last resort.
     */
    fun langs(language: String, fallback: String): List<String> = listOf(language, fallback, "en")
        .map { it.trim().lowercase().take(2) }
        .filter { it.length == 2 && it.all(Char::isLetter) }
        .distinct()

    /**
     * Drops releases that plainly belong to an episode when a movie is wanted,
     * and releases whose name shares fewer than half of the title's words.
     * A blank release name keeps the hit.
     */
    fun fits(release: String, query: Query): Boolean {
        if (!query.isEpisode && EP_TAG.containsMatchIn(release)) return false
        val wanted = words(query.title)
        if (wanted.isEmpty() || release.isBlank()) return true
        val have = words(release).toSet()
        // Half rounds up: with 3 title words, 2 matches pass (4 ≥ 3) and 1 does not (2 < 3).
        // Repeated title words count each time.
        return 2 * wanted.count(have::contains) >= wanted.size
    }

    fun osHits(body: String): List<Hit> =
        runCatching { JSONObject(body).optJSONArray("data") }.getOrNull()
            ?.let { data ->
                (0 until data.length()).mapNotNull { i ->
                    val attrs = data.optJSONObject(i)
                        ?.optJSONObject("attributes") ?: return@mapNotNull null
                    val files = attrs.optJSONArray("files") ?: return@mapNotNull null
                    // Subtitles spread over several files are skipped.
                    if (files.length() != 1) return@mapNotNull null
                    val file = files.optJSONObject(0) ?: return@mapNotNull null
                    // file_id may arrive as a number or a string; only an all-digit value is kept
                    // as the ref.
                    val id = file.opt("file_id")?.toString()
                        ?.takeIf { it.isNotBlank() && it.all(Char::isDigit) }
                        ?: return@mapNotNull null
                    // Five characters keep regional codes such as "pt-br".
                    val lang = attrs.optString("language").lowercase().take(5)
                    // Skip machine- and AI-translated subtitles.
                    val ai = attrs.optBoolean("machine_translated") || attrs.optBoolean("ai_translated")
                    if (ai) return@mapNotNull null
                    Hit(OS, id, lang, attrs.optString("release").ifBlank { file.optString("file_name") }.trim(), attrs.optBoolean("hearing_impaired"), attrs.optInt("download_count"), "srt")
                }
            }.orEmpty()

    fun osSearchUrl(query: Query): String {
        // Parameters are emitted in key order, so the same query always yields the same URL.
        val p = sortedMapOf("languages" to query.langs.joinToString(","))
        if (query.tmdbId > 0) {
            // An episode searches under its series id.
            p[if (query.isEpisode) "parent_tmdb_id" else "tmdb_id"] = query.tmdbId.toString()
        } else {
            p["query"] = words(query.title).joinToString(" ")
            // The year narrows only a title search for a movie.
            query.year?.takeIf { !query.isEpisode }?.let { p["year"] = it.toString() }
        }
        if (query.isEpisode) {
            p["season_number"] = query.season.toString()
            p["episode_number"] = query.episode.toString()
        }
        return "$OS_API/subtitles?" + p.entries.joinToString("&") { "${it.key}=${enc(it.value)}" }
    }

    data class SdParse(
        val hits: List<Hit>,
        val raw: Int,
        // Error text to show when nothing is usable; null when usable hits
        // exist, or for an ordinary empty result.
        val error: String?,
    )

    fun sdHits(body: String, query: Query): List<Hit> = sdParse(body, query).hits

    fun sdParse(body: String, query: Query): SdParse {
        val root = runCatching { JSONObject(body) }.getOrNull() ?: return SdParse(emptyList(), 0, "Invalid response")
        if (!root.optBoolean("status")) {
            return SdParse(emptyList(), 0, sdErrorText(root) ?: "Nothing found")
        }
        // A successful response without a subtitles array is an ordinary empty result, so no error
        // text.
        val subs = root.optJSONArray("subtitles") ?: return SdParse(emptyList(), 0, null)
        val hits = (0 until subs.length()).mapNotNull { i ->
            val item = subs.optJSONObject(i) ?: return@mapNotNull null
            val ref = sdPath(item.optString("url")) ?: return@mapNotNull null
            val name = item.optString("release_name").trim()
            // For an episode, a multi-episode unit holding it is marked as a pack.
            val pack = if (!query.isEpisode) false
                else sdEpisode(item, name, query) ?: return@mapNotNull null
            Hit(SD, ref, sdLang(item), name, item.optBoolean("hi"), 0, "zip", pack)
        }
        // raw counts every item received, including the ones dropped above.
        return SdParse(hits, subs.length(), null)
    }

    /** False for the wanted single episode, true for a pack holding it, null to drop. */
    fun sdEpisode(item: JSONObject, name: String, query: Query): Boolean? {
        val season = item.optInt("season", 0)
        // A season of 0 means unknown and passes.
        if (season > 0 && season != query.season) return null
        val single = item.optInt("episode", 0)
        // A full-season item that also names an episode falls through to the range and name
        // checks.
        if (single > 0 && !item.optBoolean("full_season")) return if (single == query.episode) false else null
        val from = item.optInt("episode_from", 0)
        val to = item.optInt("episode_end", 0)
        // Example: episode_from 1 and episode_end 10 for wanted episode 4 gives true (a pack); 4
        // to 4 gives false.
        if (from > 0 && to >= from) {
            if (query.episode !in from..to) return null
            return from != to
        }
        // With no season, episode or range data and no SxxEyy tag in the name, the item is kept as
        // a pack.
        val tag = TAG_SE.find(name) ?: return true
        if (tag.groupValues[1].toInt() != query.season || tag.groupValues[2].toInt() != query.episode) return null
        return false
    }

    /** Error text from a SubDL response, with keys masked and shortened. */
    fun sdErrorText(root: JSONObject?): String? = root
        ?.let { it.optString("error").ifBlank { it.optString("message") }.takeIf { m -> m.isNotBlank() } }
        ?.trim()?.replace(Regex("""(?i)subdl_[A-Za-z0-9_-]+|api_key=\S+"""), "…")
        ?.replace(Regex("\\s+"), " ")
        ?.take(80)

    /** User-facing text for a SubDL HTTP error. */
    fun sdHttpError(code: Int, body: String): String = when (code) {
        401, 403 -> "Key invalid"
        429 -> "Too many requests, please try again later"
        in 500..599 -> "Server error $code"
        else -> sdErrorText(runCatching { JSONObject(body) }.getOrNull())
            ?.let { "Error $code · $it" } ?: "Error $code"
    }

    // ISO 639-1 codes, and English language names mapped to their code.
    private val ISO: Set<String> by lazy { Locale.getISOLanguages().toSet() }
    private val NAMES: Map<String, String> by lazy {
        // Keyed by English display name; if two codes share a name, the later one wins.
        Locale.getISOLanguages().associateBy {
            Locale.forLanguageTag(it).getDisplayLanguage(Locale.ENGLISH).lowercase()
        }
    }

    fun sdLang(item: JSONObject): String {
        val raw = item.optString("language").trim().lowercase()
        // A tag led by "br" carries the language in its second part.
        val parts = raw.split('_', '-').filter { it.length == 2 && it.all(Char::isLetter) }
        // Example: "br_pt" gives "pt".
        if (parts.size == 2 && parts[0] == "br") return parts[1]
        parts.firstOrNull { it in ISO }?.let { return it }
        // Fall back to the language's English name.
        byName(item.optString("lang"))?.let { return it }
        // A code left unresolved here matches no wanted language, so rank drops the hit.
        return raw.take(5)
    }

    private fun byName(name: String): String? {
        val key = name.trim().lowercase().ifEmpty { return null }
        NAMES[key]?.let { return it }
        // Try each token from the right.
        return key.split(Regex("[^a-z]+")).reversed().firstNotNullOfOrNull { NAMES[it] }
    }

    /** Keeps a key to a safe charset and length. */
    fun cleanKey(key: String): String =
        key.trim().filter { it.isLetterOrDigit() || it == '_' || it == '-' }.take(128)

    fun sdPath(raw: String): String? {
        val path = raw.substringBefore('?').trim()
        // Example: "/subtitle/abc.zip?x=1" gives "/subtitle/abc.zip"; anything outside /subtitle/
        // or not ending in .zip gives null and the item is dropped.
        return path.takeIf { it matches Regex("^/subtitle/[A-Za-z0-9._-]+\\.zip$") }
    }

    fun sdSearchUrl(query: Query, key: String): String = buildString {
        append("$SD_API?api_key=")
        append(enc(cleanKey(key)))
        if (query.tmdbId > 0) {
            append("&tmdb_id=")
            append(query.tmdbId)
        } else {
            append("&film_name=")
            append(enc(query.title))
            query.year?.takeIf { !query.isEpisode }?.let { append("&year=").append(it) }
        }
        append("&type=")
        append(if (query.isEpisode) "tv" else "movie")
        if (query.isEpisode) {
            append("&season_number=").append(query.season)
            append("&episode_number=").append(query.episode)
        }
        // Language codes are sent in upper case.
        append("&languages=").append(enc(query.langs.joinToString(",") { it.uppercase() }))
        append("&subs_per_page=30")
    }

    fun fromZip(bytes: ByteArray, season: Int = 0, episode: Int = 0, lang: String = "", limit: Int = 4_000_000): Pair<String, ByteArray>? {
        // Matches S01E02 or 1x02 spellings of the wanted episode; the trailing
        // non-digit check keeps S1E2 from matching S10E20.
        val rx = if (season > 0 && episode > 0) Regex("(?i)(?:s0*${season}\\W?e0*${episode}|\\b0*${season}x0*${episode})(?!\\d)") else null
        val wanted = langTags(lang)

        fun score(name: String): Int {
            // The extension is cut off first so "srt" never counts as a token; a name with no dot
            // is used whole.
            val tokens = name.lowercase().substringBeforeLast('.', name.lowercase())
                .split(Regex("[^a-z]+")).toSet()
            // The episode match is worth 4 and language ±2, so a wrong-language file of the right
            // episode (4 − 2 = 2) ties a wanted-language file of another episode (0 + 2 = 2), and
            // the larger file then wins.
            val episodeBit = if (rx?.containsMatchIn(name) == true) 4 else 0
            return episodeBit + when {
                // A name carrying both a wanted and another language tag scores +2, since this
                // branch is checked first.
                tokens.any { it in wanted } -> 2
                tokens.any { it in OTHER_LANG && it !in wanted } -> -2
                else -> 0
            }
        }

        // Returns null when the archive holds no subtitle entry within the limit, including an
        // empty or unreadable one.
        return ZipInputStream(ByteArrayInputStream(bytes)).use { input ->
            generateSequence { input.nextEntry }.mapNotNull { entry ->
                val full = entry.name
                val name = full.substringAfterLast('/', full)
                if (entry.isDirectory) return@mapNotNull null
                val ext = name.substringAfterLast('.', "").lowercase()
                if (ext !in SUB_EXT) return@mapNotNull null
                // Entries over the limit are skipped.
                readUpTo(input, limit)?.let { name to it }
            }.maxWithOrNull(
                compareBy<Pair<String, ByteArray>>(
                    // Prefer the wanted episode and language, then the larger file.
                    { (name, _) -> score(name) },
                    { (_, bytes) -> bytes.size },
                ),
            )
        }
    }

    // Every tag a filename may use for the given language.
    private fun langTags(lang: String): Set<String> {
        val code = lang.take(2).lowercase()
        // An empty or one-letter lang gives no wanted tags, so names can only be penalised for
        // another language.
        if (code.length != 2) return emptySet()
        val locale = Locale.forLanguageTag(code)
        val tags = setOfNotNull(
            code,
            runCatching { locale.getISO3Language() }.getOrNull(),
            locale.getDisplayLanguage(Locale.ENGLISH).lowercase().takeIf { it.isNotBlank() },
        )
        // Bibliographic ISO 639-2 codes that differ from the ISO3 code.
        val extra = when (code) {
            "cs" -> setOf("cze")
            "de" -> setOf("ger")
            "el" -> setOf("gre")
            "fr" -> setOf("fre")
            "nl" -> setOf("dut")
            "ro" -> setOf("rum")
            "zh" -> setOf("chi")
            else -> emptySet()
        }
        return tags + extra
    }

    fun mime(path: String): String = when (path.substringAfterLast('.', "").lowercase()) {
        "vtt" -> "text/vtt"
        "ass", "ssa" -> "text/x-ssa"
        else -> "application/x-subrip"
    }

    // Drops duplicates and unwanted languages, then orders the rest.
    fun rank(hits: List<Hit>, query: Query, preferHi: Boolean): List<Hit> {
        // -1 for an unwanted language; "pt-br" matches "pt".
        fun li(hit: Hit): Int = query.langs.indexOf(hit.lang.take(2))

        val seen = HashSet<String>()
        return hits
            .filter { seen.add("${it.provider}${it.ref}") }
            .filter { li(it) >= 0 }
            .sortedWith(
                compareBy<Hit> { li(it) }
                    .thenBy { if (fits(it.release, query)) 0 else 1 }
                    .thenBy { it.pack }
                    .thenBy { if (FORCED.containsMatchIn(it.release)) 1 else 0 }
                    .thenBy { if (it.hi == preferHi) 0 else 1 }
                    .thenBy { -it.downloads }
                    .thenBy { it.provider != OS },
            )
    }

    fun label(hit: Hit): String {
        val lang = langName(hit.lang)
        return "$lang · ${hit.release.ifBlank { hit.provider }}"
    }

    fun langName(code: String): String {
        val locale = Locale.forLanguageTag(code.take(2))
        val name = locale.getDisplayLanguage(Locale.ENGLISH)
        return name.ifBlank { code.uppercase() }
    }

    fun toUtf8(bytes: ByteArray): ByteArray {
        // Strip a UTF-8 byte order mark.
        if (bytes.size >= 3 && bytes[0] == 0xEF.toByte() && bytes[1] == 0xBB.toByte() && bytes[2] == 0xBF.toByte()) {
            // With a BOM present, the rest is returned without a validity check.
            return bytes.copyOfRange(3, bytes.size)
        }
        // A fresh decoder reports malformed input by throwing, which marks the bytes as invalid.
        val valid = runCatching { Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)) }.isSuccess
        // Text that is not valid UTF-8 is read as windows-1252.
        return if (valid) bytes else String(bytes, Charset.forName("windows-1252")).toByteArray(Charsets.UTF_8)
    }

    // Lowercase words of at least two letters or digits.
    private fun words(text: String): List<String> =
        text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length >= 2 }

    /**
     * Form encoding: a space becomes "+".
     */
    private fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")

    private fun readUpTo(stream: InputStream, limit: Int): ByteArray? {
        val out = ByteArrayOutputStream()
        val chunk = ByteArray(16 * 1024)
        while (true) {
            val read = stream.read(chunk)
            if (read < 0) return out.toByteArray()
            out.write(chunk, 0, read)
            // An entry of exactly limit bytes is kept; at most limit plus one 16 KiB chunk is
            // buffered before giving up.
            if (out.size() > limit) return null
        }
    }

    private val YEAR = Regex("\\((19|20)\\d{2}\\)|\\b(19|20)\\d{2}\\b")
    private val SE = Regex("(?i)\\s*S\\d{1,3}\\s*E\\d{1,4}.*$")
    /**
     * Case-sensitive: only an upper-case tag of two or three letters followed by a separator and
     * whitespace is stripped.
     */
    private val PREFIX = Regex("^\\s*[A-Z]{2,3}\\s*[|:\\-]\\s+")
    private val TAGS = Regex("(?i)\\[[^]]*]|\\b(4k|uhd|fhd|hd|sd|1080p|720p|2160p|multi|sub|dubbed)\\b")
    private val TAG_SE = Regex("""(?i)\bS(\d{1,3})\s*E(\d{1,4})\b""")
    private val FORCED = Regex("(?i)forced")
    // Episode tags such as S01E02 or 1x02.
    private val EP_TAG = Regex("""(?i)\bS\d{1,3}\s*E\d{1,4}\b|\b\d{1,2}x\d{2}\b""")

    // Subtitle extensions a provider archive can hand us.
    private val SUB_EXT = setOf("srt", "vtt", "ass", "ssa")

    // Language tokens seen in subtitle filenames.
    private val OTHER_LANG = setOf("ara", "ar", "por", "pt", "spa", "es", "fre", "fra", "fr", "ger", "deu", "de", "ita", "it", "rus", "ru", "tur", "tr", "chi", "zho", "jpn", "kor", "pol", "dut", "nld", "swe", "nor", "dan", "fin", "gre", "ell", "heb", "hun", "cze", "ces", "rum", "ron", "bul", "hrv", "srp", "bos", "eng", "en", "english", "portuguese", "spanish", "french", "german", "italian", "arabic")
}
