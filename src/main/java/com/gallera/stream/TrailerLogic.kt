package com.gallera.stream

import java.net.URLEncoder

// Trailer logic: embed fallback chain, diagnostic log-line parsing, YouTube watch and
// search URLs, language-aware video selection and the decoder summary line. No Android
// framework dependency; [decoderLine] takes the probed codec data as input.
object TrailerLogic {
    // Number of embed fallbacks tried by [attempt].
    const val ATTEMPTS = 3
    const val PREVIEW_DELAY_MS = 2_000L

    class Decoder(val name: String, val types: List<String>)
    class Video(val key: String, val site: String, val type: String, val lang: String?, val official: Boolean)
    class Attempt(val baseUrl: String, val html: String)

    // Ordered fallback for the YouTube IFrame Player embed: youtube-nocookie with its
    // own origin, then youtube-nocookie with the app origin, then youtube.com with the
    // app origin. Null past the last attempt or for an invalid key.
    fun attempt(n: Int, key: String?, quiet: Boolean = false, lang: String = ""): Attempt? = when (n) {
        /**
         * Attempt.baseUrl always equals the origin passed to the embed. The page is hosted under
         * the same origin that the player's origin parameter reports.
         */
        0 -> embedHtml(key, NOCOOKIE, NOCOOKIE, quiet, lang)?.let { Attempt(NOCOOKIE, it) }
        1 -> embedHtml(key, NOCOOKIE, APP_ORIGIN, quiet, lang)?.let { Attempt(APP_ORIGIN, it) }
        2 -> embedHtml(key, YOUTUBE, APP_ORIGIN, quiet, lang)?.let { Attempt(APP_ORIGIN, it) }
        else -> null
    }

    /**
     * Codecs are reported in CODECS order and MIME types match ignoring case. Example: "Trailer:
     * decoders H.264=hw VP9=sw AV1=no HEVC=hw".
     */
    fun decoderLine(decoders: List<Decoder>): String = "Trailer: decoders " + CODECS.joinToString(" ") { (codecLabel, mime) ->
        val hits = decoders.filter { d -> d.types.any { it.equals(mime, ignoreCase = true) } }
        val decoder = when {
            hits.isEmpty() -> "no"
            // One decoder whose name lacks every software prefix makes the codec "hw", even
            // alongside software ones.
            hits.any { !isSoftware(it.name) } -> "hw"
            else -> "sw"
        }
        "$codecLabel=$decoder"
    }

    // Embed page for the YouTube iframe player, or null for an invalid key.
    // Quiet mode hides the player controls, keyboard, fullscreen and annotations.
    fun embedHtml(key: String?, baseUrl: String = NOCOOKIE, origin: String = baseUrl, quiet: Boolean = false, lang: String = ""): String? {
        if (!validKey(key)) return null
        val m = if (quiet) "&controls=0&disablekb=1&fs=0&iv_load_policy=3&modestbranding=1" else ""
        // The key is validated, so it cannot break out of the src attribute. $lang is inserted
        // unescaped and is expected to be langParams output, either empty or starting with '&'.
        // enablejsapi=1 lets DIAG_SCRIPT control the player by postMessage.
        return "<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1\"><style>html,body{margin:0;height:100%;background:#000}iframe{border:0;" +
                "width:100%;height:100%}</style></head><body><iframe id=\"yt\" src=\"$baseUrl/embed/$key?" +
                "autoplay=1&playsinline=1&rel=0$m$lang&enablejsapi=1&origin=$origin\" allow=\"autoplay; " +
                "encrypted-media; picture-in-picture\" allowfullscreen></iframe><script>" + DIAG_SCRIPT +
                "</script></body></html>"
    }

    // Watch page for a valid key, otherwise a YouTube search for the title's trailer.
    fun externalUrl(key: String?, label: String) = if (validKey(key)) "https://www.youtube.com/watch?v=$key"
    else "https://www.youtube.com/results?search_query=" + URLEncoder.encode("$label Trailer", "UTF-8")

    // YouTube player errors 100, 101 and 150: the video is missing or may not be embedded.
    fun isVideoBlocked(code: Int?) = code == 100 || code == 101 || code == 150

    // Heuristic test backing the decoder section label.
    private fun isSoftware(name: String) = name.startsWith("OMX.google.") || name.startsWith("c2.android.") || name.startsWith("c2.google.")

    /**
     * The checks run in order: the load marker, then info, then error or state. Any other message,
     * and null, gives null. "GALLERA_TRAILER_INFO t=12.3 v=100 m=0 q=hd720" becomes "Trailer: info
     * t=12.3s vol=100 muted=0 quality=hd720".
     */
    fun diagLine(msg: String?): String? {
        if (msg == null) return null
        if (msg == "GALLERA_TRAILER_LOAD") return "Trailer: iframe loaded"
        INFO_LINE.matchEntire(msg)?.let {
            val (t, vol, mute, quality) = it.destructured
            return "Trailer: info t=${t}s vol=$vol muted=$mute quality=$quality"
        }
        val match = DIAG_LINE.matchEntire(msg) ?: return null
        val (kind, code) = match.destructured
        return if (kind == "ERR") "Trailer: player error $code" else "Trailer: player state $code"
    }

    // Video keys are 6-20 characters of [A-Za-z0-9_-]; anything else — empty, slashes,
    // dots, URLs — is rejected before it can touch an embed URL.
    fun validKey(key: String?) = key.orEmpty().matches(ID)

    // Captions are wanted when the language code differs from the original language,
    // ignoring case.
    fun wantCaptions(code: String?, original: String) = !code.equals(original, true)

    // YouTube IFrame Player API `hl`/`cc_lang_pref` parameters; null -> host default.
    fun langParams(code: String?, captions: Boolean): String {
        // Only codes that are exactly two letters after lowercasing pass. "DE" becomes "de", while
        // "pt-BR" and null give an empty string, so no language is requested.
        val c = code?.lowercase()?.takeIf { it.matches(Regex("^[a-z]{2}$")) } ?: return ""
        // For example, langParams("de", true) returns "&hl=de&cc_load_policy=1&cc_lang_pref=de".
        return "&hl=$c" + if (captions) "&cc_load_policy=1&cc_lang_pref=$c" else ""
    }

    // State 0 is the player's "ended" state.
    fun isEnded(msg: String?) = msg == "GALLERA_TRAILER_STATE 0"

    // State 1 is the player's "playing" state.
    fun isPlaying(msg: String?) = msg == "GALLERA_TRAILER_STATE 1"

    // The onError code of a diagnostic line (\d{1,4} by DIAG_LINE), or null.
    fun playerError(msg: String?) = msg?.let { DIAG_LINE.matchEntire(it) }?.takeIf { it.groupValues[1] == "ERR" }?.groupValues?.get(2)?.toIntOrNull()

    // Best embeddable YouTube trailer or teaser: trailers before teasers, then the app
    // language, then English, then official videos, then the original order.
    fun pick(videos: List<Video>, appLang: String): Video? = videos
        .filter { it.site.equals("YouTube", ignoreCase = true) && validKey(it.key) && (it.type == "Trailer" || it.type == "Teaser") }
        .withIndex()
        .minWithOrNull(compareBy({ if (it.value.type == "Trailer") 0 else 1 }, { it.value.langRank(appLang) }, { if (it.value.official) 0 else 1 }, { it.index }))
        ?.value

    /**
     * A null language ranks 2. When appLang is "en", English ranks 0, not 1.
     */
    private fun Video.langRank(appLang: String): Int = when (lang?.lowercase()) {
        appLang.lowercase() -> 0
        "en" -> 1
        else -> 2
    }

    // Codec labels and MIME types reported by [decoderLine].
    private val CODECS = listOf(
        "H.264" to "video/avc", "VP9" to "video/x-vnd.on2.vp9",
        "AV1" to "video/av01", "HEVC" to "video/hevc")
    private val ID = Regex("^[A-Za-z0-9_-]{6,20}$")
    /**
     * parseInt of a non-numeric event gives "NaN", which fails this pattern, so diagLine and
     * playerError return null for it.
     */
    private val DIAG_LINE = Regex("^GALLERA_TRAILER_(ERR|STATE) (-?\\d{1,4})$")
    /**
     * This mirrors rep() in DIAG_SCRIPT. t is rounded to one decimal and may lack the fraction, v
     * is an integer, m is 0 or 1, and q is stripped to [a-z0-9] and cut to 10 characters. Anything
     * else yields no info line.
     */
    private val INFO_LINE = Regex("^GALLERA_TRAILER_INFO t=(\\d{1,5}(?:\\.\\d)?) v=(\\d{1,3}) m=([01]) q=([a-z0-9]{1,10})$")

    /**
     * This is both the origin parameter and Attempt.baseUrl for attempts 1 and 2.
     */
    private const val APP_ORIGIN = "https://com.gallera.stream"

    // Player diagnostics: subscribes to the iframe API's error and state events, logs
    // load, errors, state changes and playback info to the console, and unmutes at full
    // volume once playback first starts.
    private const val DIAG_SCRIPT = "var f=document.getElementById('yt'),last={},started=false;" +
        "function s(o){try{f.contentWindow.postMessage(JSON.stringify(o),'*')}catch(e){}}" +
        "function rep(){var t=Math.round((Number(last.currentTime)||0)*10)/10,v=Math.round(Number(last.volume)||0)," +
        "q=String(last.playbackQuality||'na').replace(/[^a-z0-9]/g,'').slice(0,10)||'na';" +
        "console.log('GALLERA_TRAILER_INFO t='+t+' v='+v+' m='+(last.muted?1:0)+' q='+q)}" +
        "f.addEventListener('load',function(){console.log('GALLERA_TRAILER_LOAD');" +
        "s({event:'listening',id:1,channel:'widget'});" +
        "s({event:'command',func:'addEventListener',args:['onError'],id:1,channel:'widget'});" +
        "s({event:'command',func:'addEventListener',args:['onStateChange'],id:1,channel:'widget'})});" +
        "window.addEventListener('message',function(e){if(String(e.origin).indexOf('youtube')<0)return;" +
        "var d;try{d=JSON.parse(e.data)}catch(x){return}" +
        "if(d.event==='infoDelivery'&&d.info){var k;for(k in d.info)last[k]=d.info[k]}" +
        "else if(d.event==='onError')console.log('GALLERA_TRAILER_ERR '+parseInt(d.info,10));" +
        "else if(d.event==='onStateChange'){console.log('GALLERA_TRAILER_STATE '+parseInt(d.info,10));" +
        "if(d.info===1&&!started){started=true;rep();" +
        "s({event:'command',func:'unMute',args:'',id:1,channel:'widget'});" +
        "s({event:'command',func:'setVolume',args:[100],id:1,channel:'widget'});" +
        "setTimeout(rep,4000);setTimeout(rep,9000)}}});"
    private const val YOUTUBE = "https://www.youtube.com"
    private const val NOCOOKIE = "https://www.youtube-nocookie.com"
}
