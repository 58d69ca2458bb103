package com.gallera.stream

/**
 * Android-free core that describes the media selection the player decoded for
 * playback (quality, codec, HDR/Dolby Vision, audio tracks and their channels,
 * subtitles). The input is a flat [Track] view of the player's track formats.
 */
object MediaProbeLogic {

    /** Minimal flat view of a decoded track. */
    data class Track(
        val mime: String?,
        val codecs: String? = null,
        val width: Int = -1,
        val height: Int = -1,
        val colorTransfer: Int = -1,
        val channels: Int = -1,
        val language: String? = null,
    )

    data class Audio(val language: String?, val codec: String, val channels: String?)

    /** What the player is actually rendering. Every part is independently nullable. */
    data class Info(
        val quality: String?,
        val videoCodec: String?,
        val hdr: List<String>,
        val audio: List<Audio>,
        /** Distinct languages only. */
        val subtitles: List<String>,
    ) {
        val isEmpty get() =
            quality == null && videoCodec == null && hdr.isEmpty() &&
                audio.isEmpty() && subtitles.isEmpty()
    }

    // MIME constants, spelled out as literals.
    const val VIDEO_H264 = "video/avc"
    const val VIDEO_H265 = "video/hevc"
    const val VIDEO_AV1 = "video/av01"
    const val VIDEO_VP9 = "video/x-vnd.on2.vp9"
    const val VIDEO_MPEG2 = "video/mpeg2"
    const val VIDEO_DOLBY_VISION = "video/dolby-vision"

    const val AUDIO_AAC = "audio/mp4a-latm"
    const val AUDIO_E_AC3 = "audio/eac3"
    const val AUDIO_AC3 = "audio/ac3"
    const val AUDIO_AC4 = "audio/ac4"
    const val AUDIO_DTS = "audio/vnd.dts"
    const val AUDIO_DTS_HD = "audio/vnd.dts.hd"
    const val AUDIO_DTS_EXPRESS = "audio/vnd.dts.hd;profile=lbr"
    const val AUDIO_DTS_X = "audio/vnd.dts.uhd;profile=p2"
    const val AUDIO_TRUEHD = "audio/true-hd"
    const val AUDIO_FLAC = "audio/flac"
    const val AUDIO_OPUS = "audio/opus"
    const val AUDIO_MPEG = "audio/mpeg"
    const val AUDIO_E_AC3_JOC = "audio/eac3-joc"

    // Color transfer values (kept literal).
    const val TRANSFER_ST2084 = 6
    const val TRANSFER_HLG = 7

    // Application-type subtitle formats.
    private val SUB_APP = setOf(
        "application/x-subrip",
        "application/ttml+xml",
        "application/x-mp4-vtt",
        "application/x-quicktime-tx3g",
        "application/pgs",
        "application/dvbsubs",
        "application/vobsub",
        "application/x-ssa",
        "application/cea-608",
        "application/cea-708",
        "application/x-media3-cues",
    )

    fun isVideo(mime: String?) = mime != null && mime.startsWith("video/")
    fun isAudio(mime: String?) = mime != null && mime.startsWith("audio/")
    fun isSubtitle(mime: String?) =
        mime != null && (mime.startsWith("text/") || mime in SUB_APP)

    fun describe(tracks: List<Track>): Info {
        // The video track with the largest pixel count is reported as the main one.
        val rendered = tracks.filter { isVideo(it.mime) }
        // Widened to Long so width times height cannot overflow Int. Ties keep the first track,
        // and unknown sizes (-1 x -1 = 1) can still win, which is why quality rechecks for
        // positive dimensions.
        val main = rendered.maxByOrNull { (it.width.toLong()) * it.height }
        // Quality uses the larger of the height and the 16:9 height implied by the width, so a
        // letterboxed 1920x800 frame counts as 1080 (1920 * 9 / 16).
        return Info(
            quality = main?.takeIf { it.width > 0 && it.height > 0 }?.let { qualityName(maxOf(it.height, it.width * 9 / 16)) },
            videoCodec = main?.let { videoCodec(it) },
            hdr = buildList {
                // HDR10 and HLG come only from the main track, but Dolby Vision is flagged if any
                // video track carries it, so it can appear alongside either.
                when (main?.colorTransfer) {
                    TRANSFER_ST2084 -> add("HDR10")
                    TRANSFER_HLG -> add("HLG")
                }
                if (rendered.any { isDolbyVision(it) }) add("Dolby Vision")
            },
            audio = tracks.filter { isAudio(it.mime) }.map {
                // Audio tracks with no language are still listed, while subtitles without a
                // language are dropped and repeated languages collapse to one.
                Audio(lang(it.language), audioCodec(it.mime), channels(it.channels))
            },
            subtitles = tracks.filter { isSubtitle(it.mime) }
                .mapNotNull { lang(it.language) }
                .distinct(),
        )
    }

    fun isDolbyVision(t: Track): Boolean {
        if (t.mime == VIDEO_DOLBY_VISION) return true
        // Dolby Vision may keep the base mime but declare dvh*/dav1*/dva* codecs.
        return t.codecs?.split(',')?.any {
            val c = it.trim()
            c.startsWith("dvh") || c.startsWith("dav1") || c.startsWith("dva")
        } == true
    }

    // Blank and "und" (undetermined) language codes count as no language.
    private fun lang(raw: String?): String? {
        val l = raw?.trim()
        // "UND" and whitespace-only codes also map to null. Other codes are returned trimmed.
        return if (l.isNullOrEmpty() || l.equals("und", ignoreCase = true)) null else l
    }

    fun videoCodec(t: Track): String? = when (t.mime) {
        // Dolby Vision on an AV1 base declares dav1* codecs; otherwise it is HEVC.
        VIDEO_DOLBY_VISION -> if (t.codecs?.trim()?.startsWith("dav1") == true) "AV1" else "HEVC"
        VIDEO_H264 -> "H.264"
        VIDEO_H265 -> "HEVC"
        VIDEO_AV1 -> "AV1"
        VIDEO_VP9 -> "VP9"
        VIDEO_MPEG2 -> "MPEG-2"
        else -> null
    }

    fun audioCodec(mime: String?): String = when (mime) {
        AUDIO_E_AC3_JOC -> "E-AC-3 Atmos"
        AUDIO_E_AC3 -> "E-AC-3"
        AUDIO_AC3 -> "AC-3"
        AUDIO_AAC -> "AAC"
        AUDIO_AC4 -> "AC-4"
        AUDIO_TRUEHD -> "TrueHD"
        AUDIO_DTS_X -> "DTS:X"
        AUDIO_DTS_HD -> "DTS-HD"
        AUDIO_DTS_EXPRESS -> "DTS Express"
        AUDIO_DTS -> "DTS"
        AUDIO_FLAC -> "FLAC"
        AUDIO_OPUS -> "Opus"
        AUDIO_MPEG -> "MP3"
        null -> "?"
        else -> mime.substringAfter('/').uppercase()
    }

    /**
     * Zero or negative counts, such as the -1 default, give null. Counts not listed show as "3ch".
     */
    fun channels(n: Int): String? = when {
        n <= 0 -> null
        n == 1 -> "1.0"
        n == 2 -> "2.0"
        n == 6 -> "5.1"
        n == 8 -> "7.1"
        else -> "${n}ch"
    }

    /**
     * One display line joining quality, codec, HDR flags, audio tracks and
     * subtitle languages. Languages go through [langName]; codes it does not
     * know survive as-is.
     */
    fun line(
        info: Info,
        langName: (String) -> String?,
        audioLabel: String,
        subLabel: String,
    ): String = buildList {
        info.quality?.let { add(it) }
        info.videoCodec?.let { add(it) }
        addAll(info.hdr)
        if (info.audio.isNotEmpty()) add(
            "$audioLabel: " + info.audio.joinToString(", ") {
                // The codec is never null, so desc is never empty, for example "E-AC-3 5.1" or
                // just "AAC" when channels are unknown.
                val desc = listOfNotNull(it.codec, it.channels).joinToString(" ")
                val lang = it.language?.let { l -> langName(l) ?: l }
                if (lang == null) desc else "$lang ($desc)"
            }
        )
        if (info.subtitles.isNotEmpty()) add(
            "$subLabel: " + info.subtitles.joinToString(", ") { langName(it) ?: it }
        )
    }.joinToString("  ·  ")
}
