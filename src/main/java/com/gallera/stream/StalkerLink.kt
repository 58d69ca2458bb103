package com.gallera.stream

import java.net.URLEncoder
import java.util.LinkedHashSet
import java.util.regex.Pattern
import kotlin.text.Regex
import kotlin.text.RegexOption

object StalkerLink {
    /** Synthetic /media/… cmd values; they must not win over url/cmd URLs. */
    private val VIRTUAL_CMD = Regex("^/media/(?:file_)?\\d+\\.mpg$", RegexOption.IGNORE_CASE)

    /** Join a Stalker create_link GET request from already URL-encoded query values. */
    private fun api(server: String, type: String, params: String): String =
        "$server?type=$type&action=create_link$params&JsHttpRequest=1-xml"

    private fun enc(v: String): String = URLEncoder.encode(v, "UTF-8")

    /**
     * The create_link candidates for an asset. Non-vod types get one request;
     * vod adds alternative parameter sets and, for a purely numeric asset, a
     * /media/file_{id}.mpg variant.
     */
    fun requests(
        server: String,
        type: String,
        asset: String,
        series: String? = null,
    ): List<String> {
        val cmd = enc(asset.trim())
        // The first two requests always send series=, empty when there is none. qSeries omits the
        // parameter entirely.
        val encSeries = series?.let(::enc).orEmpty()
        val qSeries = if (series != null) "&series=$encSeries" else ""
        // Keeps the order of preference and drops identical URLs.
        val out = LinkedHashSet<String>()
        out += api(server, type, "&cmd=$cmd&series=$encSeries&forced_storage=undefined&disable_ad=0&download=0")
        if (type != "vod") return out.toList()
        out += api(server, type, "&cmd=$cmd&series=$encSeries&forced_storage=&disable_ad=0&download=0&force_ch_link_check=0")
        out += api(server, type, "&cmd=$cmd$qSeries")
        val id = asset.trim()
        // Only all-digit assets, so "42" adds cmd /media/file_42.mpg.
        if (id.isNotEmpty() && id.all { it.isDigit() }) {
            out += api(server, type, "&cmd=${enc("/media/file_$id.mpg")}$qSeries")
        }
        return out.toList()
    }

    /** The first http(s) URL in [v], cut at the first space, or null. */
    fun strip(v: String?): String? {
        v?.trim()?.let { s -> val at = s.indexOf("http://").let { if (it >= 0) it else s.indexOf("https://") }
            // More than 8 characters are required, so a bare scheme gives null.
            if (at >= 0) s.substring(at).trim().substringBefore(' ').takeIf { it.length > 8 }?.let { return it } }
        return null
    }

    /**
     * Pick the playable URL out of a create_link `js` object: an absolute URL in
     * url/cmd, else a path on the installation, else (for vod) a play URL built
     * from play_token and id.
     */
    fun address(
        server: String,
        mac: String,
        js: Map<String, String>,
        type: String,
        asset: String = "",
    ): String? {
        val apiErr = error(js)
        valueFields@ for (key in listOf("url", "cmd")) {
            // A literal "null" counts as absent.
            val raw = js[key]?.trim()?.takeIf { it.isNotEmpty() && it != "null" } ?: continue
            // An absolute URL is returned even when the response carries an error.
            strip(raw)?.let { return it }
            if (apiErr != null) continue@valueFields
            // The last space-separated word, so "ffmpeg /x" gives "/x". Without a space the whole
            // value is used.
            val token = raw.substringAfterLast(' ', raw)
            val host = installation(server) ?: continue
            if (token.startsWith("/")) {
                val asset = asset.trim().substringAfterLast(' ')
                // A path equal to the requested asset, or a synthetic /media cmd, is not taken as
                // a stream.
                if (token != asset && !VIRTUAL_CMD.matches(token)) return host + token
            }
        }
        if (apiErr == null) {
            // Play URLs hang off the origin only, not the portal path.
            val host = origin(server) ?: return null
            // For vod, compose a play URL from the play_token and the id.
            if (type == "vod") {
                val token = js["play_token"]?.trim().orEmpty()
                val stream = js["id"]?.trim().orEmpty()
                if (token.isNotEmpty() && stream.isNotEmpty() && stream != "null" && stream != "0") {
                    // "123" becomes "123.mp4", while "123.mkv" stays as it is.
                    val direct = if (stream.contains('.')) stream else "$stream.mp4"
                    return "$host/play/movie.php?mac=${enc(mac)}&stream=${enc(direct)}" +
                        "&play_token=${enc(token)}&type=movie"
                }
            }
        }
        return null
    }

    /** The provider rejected the create_link; the `error` string is the reason. */
    fun error(js: Map<String, String>): String? = js["error"]?.trim()
        ?.takeIf { it.isNotEmpty() && it != "0" && !it.equals("null", true) && !it.equals("false", true) }

    /**
     * The first /media/file_… cmd among the responses, else one built from the
     * first response's id. Null for empty or oversized input.
     */
    fun fileCmd(responseStrings: List<Map<String, String>>, response: Int): String? {
        if (responseStrings.isEmpty() || response > MAX_FILES || responseStrings.size > MAX_FILES) return null
        for (js in responseStrings) {
            val cmd = js["cmd"]?.trim().orEmpty()
            val i = cmd.indexOf("/media/file_")
            // Cut at the first space so trailing arguments are dropped.
            if (i >= 0) return cmd.substring(i).substringBefore(' ')
        }
        val id = responseStrings[0]["id"]?.trim()
        if (!id.isNullOrEmpty() && id != "null" && id != "0") return "/media/file_$id.mpg"
        return null
    }

    /** "http://host[:port]/portal[/]" — protocol, host and realm path. */
    fun installation(server: String): String? {
        val m = Pattern.compile("^(https?://[^/?#]+)([^?#]*)", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            .matcher(server.trim())
        if (!m.find()) return null
        // Realm only: strip a trailing *.php script in the last path segment and trailing slashes.
        val realm = Pattern.compile("/(?:server/load\\.php|[^/]*\\.php)$", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            .matcher(m.group(2)).replaceAll("")
            .trimEnd('/')
        return m.group(1) + realm
    }

    /** Whether a create_link error is the final "limit" error. */
    fun isFinal(error: String?): Boolean = error == "limit"

    /** Redact secrets while preserving enough shape to diagnose request construction. */
    fun mask(text: String, mac: String, token: String): String {
        var s = text
        // The encoded form is replaced too, since a MAC's colons appear as %3A in query strings.
        if (mac.isNotEmpty()) s = s.replace(mac, "MAC", ignoreCase = true).replace(enc(mac), "MAC", ignoreCase = true)
        // Tokens under 4 characters are left alone, so short values don't blank unrelated text.
        if (token.length >= 4) s = s.replace(token, "TOKEN")
        // JSON-escaped slashes are unescaped first so the URL patterns below can match.
        s = s.replace("\\/", "/")
        s = Pattern.compile("(?i)(https?://)[^/\\s\"'?]+").matcher(s).replaceAll("$1SERVER")
        s = Pattern.compile("(?i)/(movie|series|live|timeshift)/[^/\\s\"]+/[^/\\s\"]+/")
            .matcher(s).replaceAll("/$1/USER/PASS/")
        s = Pattern.compile("(?i)\\b(play_token|token|password|pass|passwd|username|user|login|mac|sn|key|sig|signature|auth)=([^&\\s\"']+)")
            .matcher(s).replaceAll("$1=…")
        s = Pattern.compile("(?i)\"(play_token|token|password|username|login|mac)\"\\s*:\\s*\"[^\"]*\"")
            .matcher(s).replaceAll("\"$1\":\"…\"")
        return s
    }

    /** A /media/{id}.mpg cmd names the movie's provider id. */
    private val MEDIA_ID = Regex("^(?:\\S+\\s+)?/media/(\\d+)\\.mpg$")
    /**
     * An optional leading word is allowed: "ffrt /media/123.mpg" gives "123". The /media/file_
     * form never matches.
     */
    fun movieIdOf(asset: String): String? = MEDIA_ID.find(asset.trim())?.groupValues?.get(1)

    fun origin(server: String): String? {
        val m = Pattern.compile("^(https?://[^/?#]+)", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
            .matcher(server.trim())
        return if (m.find()) m.group() else null
    }

    private const val MAX_FILES = 20

    /** A create_link call: the link request and the lookup used for it. */
    class Play(
        val linkType: String,
        val cmd: String?,
        val series: String?,
        val lookupType: String,
        val lookup: String?,
    ) {
        companion object {
            /** Separates the fields of an encoded episode. */
            private const val SEP = '\u0002'

            private fun enc(v: String): String = URLEncoder.encode(v, "UTF-8")

            /** Packs an episode's fields into one value for [of] with kind "efile". */
            fun episode(cmd: String, lookupType: String, movieId: String, seasonId: String, episodeId: String): String =
                listOf(cmd, lookupType, movieId, seasonId, episodeId).joinToString(SEP.toString())

            fun of(kind: String, value: String, series: String?): Play = when (kind) {
                "mfile" -> Play("vod", null, null, "vod", "&movie_id=" + enc(value))
                "efile" -> {
                    val parts = value.split(SEP)
                    if (parts.size != 5) {
                        // Any other part count means the first part, the whole value if it has no
                        // separator, is used as cmd with no lookup.
                        Play("vod", parts[0], series, "vod", null)
                    } else {
                        val cmd = parts[0].takeIf { !it.isBlank() }
                        Play(
                            "vod", cmd, series, parts[1],
                            "&movie_id=${enc(parts[2])}&season_id=${enc(parts[3])}&episode_id=${enc(parts[4])}",
                        )
                    }
                }
                "vod" -> {
                    // The id is all digits, so it needs no encoding.
                    val lookup = if (series == null) movieIdOf(value)?.let { "&movie_id=$it" } else null
                    Play("vod", value, series, "vod", lookup)
                }
                else -> Play(kind, value, series, kind, null)
            }
        }
    }
}
