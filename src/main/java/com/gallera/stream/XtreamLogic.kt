/*
 * Builds Xtream Codes playlist text and URLs from account credentials and string maps taken from
 * provider listings. It also recognises the ".xtser" sentinel URLs that stand for a series whose
 * episodes are not yet expanded. The movie, episode and live builders validate an id with idOf,
 * take a display name from nameOf and a group from group, and clean text through attr and name
 * before writing an EXTINF line and its URL. Credentials go into URL path segments through
 * pathPart, while api and header put them in the query with form encoding. fromUrl recovers an
 * account from a get.php or player_api.php link, and parseLazy reads back the URLs that lazyEntry
 * writes.
 */
package com.gallera.stream

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Pure Xtream Codes logic: account URLs, M3U entries and the lazy series sentinel.
 */
object XtreamLogic {

    /**
     * Every URL builder appends "/..." directly after base, so base carries no trailing slash;
     * fromUrl trims it.
     */
    data class Acct(val base: String, val user: String, val pass: String)
    /**
     * seriesOf sets cover only when it starts with "http", and sets year only when a listing field
     * begins with 19xx or 20xx.
     */
    data class Series(val id: String, val name: String, val cover: String?, val group: String, val year: String? = null)

    const val UNCATEGORIZED = "Uncategorized"

    /**
     * The account gate: true/false/null ("unknown"). auth "0" or a disabled/banned/expired status
     * is false; otherwise auth "1" is true and anything else unknown.
     */
    fun authOk(auth: String?, status: String?): Boolean? {
        val a = auth?.trim()
        if (a == "0") return false
        // The status check also runs when auth is "1", so auth "1" with status " Expired " still
        // returns false.
        if (status != null && status.trim().lowercase() in setOf("disabled", "banned", "expired")) return false
        return if (a == "1") true else null
    }

    /**
     * The credentials are form-encoded, so a user "a b" appears as "a+b" in the xmltv.php query.
     */
    fun header(acct: Acct): String =
        "#EXTM3U url-tvg=\"${acct.base}/xmltv.php?username=${qEnc(acct.user)}&password=${qEnc(acct.pass)}\""

    fun isLazy(item: Item): Boolean = lazyUrls(item).isNotEmpty()

    /** Lazy (url, label) pairs; empty when the show isn't lazy. */
    fun lazyUrls(item: Item): List<Pair<String, String?>> = lazyParts(item).map { it.first to it.second }

    /** Lazy episode triples (url, label?, season) in episode/variant order. */
    fun lazyParts(item: Item): List<Triple<String, String?, Int>> {
        if (item.kind != Kind.SERIES || item.episodes.isEmpty()) return emptyList()
        // This is a quick rejection that looks only at the first episode's first variant URL, or
        // the episode URL when it has no variants.
        if (!((item.episodes.first().variants.firstOrNull()?.url)
                ?: item.episodes.first().url).endsWith(".$LAZY_EXT")
        ) return emptyList()
        val out = mutableListOf<Triple<String, String?, Int>>()
        for (ep in item.episodes) {
            // An episode without variants is treated as one variant with an empty label.
            val vs = ep.variants.ifEmpty { listOf(Variant(ep.url, "", ep.quality, null)) }
            // The result is all or nothing: one variant URL that parseLazy rejects makes the whole
            // show non-lazy.
            if (vs.any { parseLazy(it.url) == null }) return emptyList()
            vs.forEach { out.add(Triple(it.url, it.label, ep.season)) }
        }
        return out
    }

    /** Movie entry; a release year is appended when the name doesn't already carry one. */
    fun movieEntry(acct: Acct, info: Map<String, String>, categories: Map<String, String>): String? {
        val id = idOf(info, "stream_id") ?: return null
        val name0 = nameOf(info).ifEmpty { return null }
        // A year such as "(1995)" or "[1995]" already in the name is kept as is. Otherwise "Heat"
        // with year "1995-12-15" becomes "Heat (1995)". The first year field present wins even
        // when it holds no year, so no later field is tried.
        val name = if (YEAR_IN_NAME.containsMatchIn(name0)) name0
        else ((info["year"] ?: info["releaseDate"] ?: info["release_date"])?.let {
            YEAR.find(it.trim())?.value
        })?.let { "$name0 ($it)" } ?: name0
        return buildString {
            append("#EXTINF:-1")
            // The logo is written only when the cleaned value starts with "http".
            attr(info["stream_icon"]).takeIf { it.startsWith("http") }?.let { append(""" tvg-logo="$it"""") }
            append(""" group-title="${attr(group(info, categories))}"""")
            // The added and tmdb attributes are written only when they are all digits.
            info["added"]?.trim()?.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }
                ?.let { append(""" added="$it"""") }
            (info["tmdb"] ?: info["tmdb_id"])?.trim()?.takeIf { it.isNotEmpty() && it.all(Char::isDigit) }
                ?.let { append(""" tmdb="$it"""") }
            append(",$name")
            append("\n").append(movieUrl(acct, id, info["container_extension"]))
        }
    }

    fun episodeEntry(
        acct: Acct, series: Series, episode: Map<String, String>, defaultSeason: Int?,
    ): String? {
        val id = idOf(episode, "id") ?: return null
        // The season falls back to defaultSeason and then to 1. The episode number has no
        // fallback, so without it the entry is dropped.
        val s = SeriesInfoLogic.seasonNumber(episode["season"], episode["season_number"], defaultSeason?.toString()) ?: 1
        val e = SeriesInfoLogic.episodeNumber(episode["episode_num"] ?: episode["episode"]) ?: return null
        // Episodes outside the ranges that SeriesInfoLogic accepts produce no entry.
        if (!SeriesInfoLogic.seasonInRange(s) || !SeriesInfoLogic.episodeInRange(e)) return null
        return buildString {
            append("#EXTINF:-1")
            series.cover?.let { append(""" tvg-logo="$it"""") }
            // Numbers are padded to two digits, so season 3 episode 7 gives "S03E07" and 12 stays
            // "12". The cover and name are inserted as stored, and seriesOf has already passed
            // them through attr and nameOf.
            append(""" group-title="${attr(series.group)}",${series.name} S${s.toString().padStart(2, '0')}E${e.toString().padStart(2, '0')}""")
            append("\n").append(episodeUrl(acct, id, episode["container_extension"]))
        }
    }

    /** (season, episode, URL) for one episode; null when the id or numbers are unusable. */
    fun episodeParts(acct: Acct, episode: Map<String, String>, defaultSeason: Int?): Triple<Int, Int, String>? {
        // This repeats episodeEntry's checks, so both accept exactly the same episodes.
        val id = idOf(episode, "id") ?: return null
        val s = SeriesInfoLogic.seasonNumber(episode["season"], episode["season_number"], defaultSeason?.toString()) ?: 1
        val e = SeriesInfoLogic.episodeNumber(episode["episode_num"] ?: episode["episode"]) ?: return null
        if (!SeriesInfoLogic.seasonInRange(s) || !SeriesInfoLogic.episodeInRange(e)) return null
        return Triple(s, e, episodeUrl(acct, id, episode["container_extension"]))
    }

    fun lazyEntry(acct: Acct, s: Series): String {
        val attrs = buildString {
            if (s.cover != null) append(""" tvg-logo="${s.cover}"""")
            append(""" group-title="${attr(s.group)}"""")
            if (s.year != null) append(""" year="${s.year}"""")
        }
        // This writes one placeholder entry labelled S01E01. Its URL ends in the series id plus
        // ".xtser", the shape LAZY_URL matches in parseLazy.
        return "#EXTINF:-1$attrs,${s.name} S01E01\n" +
            "${acct.base}/series/${pathPart(acct.user)}/${pathPart(acct.pass)}/${s.id}.$LAZY_EXT"
    }

    /** Series record from a series listing entry; null without a valid id or name. */
    fun seriesOf(info: Map<String, String>, categories: Map<String, String>): Series? {
        val id = idOf(info, "series_id") ?: return null
        val name = nameOf(info).ifEmpty { return null }
        // Unlike movieEntry, this takes the first field whose trimmed value starts with a year,
        // skipping fields that hold none.
        val year = listOf(info["year"], info["releaseDate"], info["release_date"])
            .firstNotNullOfOrNull { it?.trim()?.let { v -> YEAR.find(v)?.value } }
        val cover = attr(info["cover"]).takeIf { it.startsWith("http") }
        return Series(id, name, cover, group(info, categories), year)
    }

    /**
     * ext falls back to "mp4": ".mkv" gives "mkv", but "m3u8?x" gives "mp4".
     */
    fun movieUrl(acct: Acct, id: String, ext: String?) =
        "${acct.base}/movie/${pathPart(acct.user)}/${pathPart(acct.pass)}/$id.${ext(ext, "mp4")}"

    fun episodeUrl(acct: Acct, id: String, ext: String?) =
        "${acct.base}/series/${pathPart(acct.user)}/${pathPart(acct.pass)}/$id.${ext(ext, "mp4")}"

    /** .xtser sentinel → (acct, episodeId); null when the URL isn't a sentinel. */
    fun parseLazy(url: String): Pair<Acct, String>? {
        val m = LAZY_URL.find(url) ?: return null
        // The groups are the base, the encoded user, the encoded password and the trailing digits.
        // The two credential segments are decoded back from pathPart's encoding.
        return Acct(m.groupValues[1], parseLazyDec(m.groupValues[2]), parseLazyDec(m.groupValues[3])) to m.groupValues[4]
    }

    /** Path-safe segment: percent-encode unless only ASCII letters, digits and `. _ ~ -`. */
    fun pathPart(s: String): String {
        // "john.doe" passes unchanged, "a b" becomes "a%20b" and "p+w" becomes "p%2Bw".
        if (SAFE.matches(s)) return s
        // URLEncoder form-encodes a space as '+'; in a path it must be %20.
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20")
    }
    /** Query-value (form) encoding for api() and header(). */
    private fun qEnc(s: String) = java.net.URLEncoder.encode(s, "UTF-8")

    fun liveEntry(acct: Acct, stream: Map<String, String>, categories: Map<String, String>): String? {
        val id = idOf(stream, "stream_id") ?: return null
        val name = nameOf(stream).ifEmpty { return null }
        return buildString {
            append("#EXTINF:-1")
            attr(stream["epg_channel_id"]).takeIf { it.isNotEmpty() }?.let { append(""" tvg-id="$it"""") }
            attr(stream["stream_icon"]).takeIf { it.startsWith("http") }?.let { append(""" tvg-logo="$it"""") }
            append(""" group-title="${attr(group(stream, categories))}"""")
            // catchup is written only when tv_archive is exactly "1" after trimming.
            if (stream["tv_archive"]?.trim() == "1") {
                val days = stream["tv_archive_duration"]?.trim()?.toIntOrNull()?.takeIf { it > 0 }
                // Days are appended only when positive.
                append(""" catchup="xc"""")
                if (days != null) append(""" catchup-days="$days"""")
            }
            append(",$name")
            // Live URLs always end in ".ts", whatever container the listing names.
            append("\n").append(liveUrl(acct, id))
        }
    }

    fun liveUrl(acct: Acct, streamId: String) =
        "${acct.base}/live/${pathPart(acct.user)}/${pathPart(acct.pass)}/$streamId.ts"

    /** category_id → categories map first, category_name inline fallback, else catch-all. */
    internal fun group(info: Map<String, String>, categories: Map<String, String>): String {
        // A category_id must map to a non-blank name. Otherwise the inline category_name, cleaned
        // through name, is used.
        info["category_id"]?.trim()?.let { categories[it] }?.takeIf { it.isNotBlank() }?.let { return it }
        info["category_name"]?.let { name(it).takeIf { n -> n.isNotBlank() } }?.let { return it }
        return UNCATEGORIZED
    }

    /** id as a non-zero digit string (tolerates "+123" into clean "123"); null when absent/zero. */
    internal fun idOf(info: Map<String, String>, key: String): String? {
        // A trailing ".0" is dropped; non-digit junk stays rejected.
        var v = info[key]?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // "+0123.0" becomes "+0123" and then "0123", keeping leading zeros. "0.0" becomes "0" and
        // is rejected as all zeros.
        if (v.endsWith(".0")) v = v.dropLast(2)
        v = v.trimStart('+')
        if (v.isEmpty() || v.any { !it.isDigit() }) return null
        return if (v.all { it == '0' }) null else v
    }

    /** name, falling back to title, whitespace-trimmed. */
    internal fun nameOf(info: Map<String, String>): String = name(info["name"]).ifEmpty { name(info["title"]) }

    /** Remote strings can't leak EXTINF syntax; also "Title, 2024" breaks name splits. */
    fun name(s: String?) = (s ?: "").replace(",", "\u201A").replace("\r", " ").replace("\n", " ").trim()

    /**
     * Double quotes become single quotes, so a value cannot close the attribute it sits in. Unlike
     * name, commas are kept.
     */
    fun attr(s: String?) = (s ?: "").replace("\"", "'").replace("\r", " ").replace("\n", " ").trim()

    /** Account from a get.php/player_api.php URL; null without a username and password. */
    fun fromUrl(url: String): Acct? {
        // Group 1 is everything before the last "/get.php" or "/player_api.php", and group 2 is
        // the query string.
        val m = GET.find(url.trim()) ?: return null
        val q = m.groupValues[2].split('&').mapNotNull {
            val i = it.indexOf('=')
            // Pairs with no '=' or with an empty key are skipped.
            if (i <= 0) null
            else {
                val raw = it.substring(i + 1)
                // Keys are lowercased, so "Username" matches. A value that fails to decode is kept
                // raw. With duplicate keys, toMap keeps the last one.
                it.substring(0, i).lowercase() to runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrDefault(raw)
            }
        }.toMap()
        val u = q["username"]?.takeIf { it.isNotEmpty() } ?: return null
        val p = q["password"]?.takeIf { it.isNotEmpty() } ?: return null
        return Acct(m.groupValues[1].trimEnd('/'), u, p)
    }

    /** Top-level player_api call: action=null omits the action parameter. */
    fun api(acct: Acct, action: String? = null, extra: String = ""): String {
        // action is inserted unencoded and extra is appended verbatim, so extra needs its own
        // leading '&'.
        val a = if (action != null) "&action=$action" else ""
        return "${acct.base}/player_api.php?username=${qEnc(acct.user)}&password=${qEnc(acct.pass)}$a$extra"
    }

    private fun ext(raw: String?, default: String): String {
        // A leading dot is stripped, so ".mkv" is accepted.
        val v = raw?.trim()?.trimStart('.') ?: return default
        return if (v.matches(EXT)) v else default
    }

    fun looksLikeM3u(body: String): Boolean =
        body.trimStart('\uFEFF', ' ', '\r', '\n', '\t').let { it.startsWith("#EXTM3U") || it.startsWith("#EXTINF") }

    private fun parseLazyDec(s: String) = try {
        // A literal '+' is turned into %2B before decoding so it stays a plus instead of becoming
        // a space. If decoding throws, the raw segment is returned.
        URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
    } catch (e: Throwable) { s }

    private val GET = Regex("""^(https?://[^?#]+?)/(?:get|player_api)\.php\?(.*)$""", RegexOption.IGNORE_CASE)
    private val SAFE = Regex("^[A-Za-z0-9._~-]+$")
    private val EXT = Regex("^[A-Za-z0-9]{1,5}$")
    /**
     * Only a year in parentheses or brackets counts, such as "(2010)" or "[2010]".
     */
    private val YEAR_IN_NAME = Regex("""[\(\[](?:19|20)\d{2}[\)\]]""")
    /**
     * The match is anchored at the start, so "1999-03-31" yields "1999" but "released 1999" yields
     * nothing.
     */
    private val YEAR = Regex("^(?:19|20)\\d{2}")
    private val LAZY_URL = Regex("^(https?://.+?)/series/([^/]+)/([^/]+)/(\\d+)\\.xtser$")
    const val LAZY_EXT = "xtser"
    private const val LAZY_SUFFIX = ".$LAZY_EXT"
}
