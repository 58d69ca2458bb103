package com.gallera.stream

/**
 * Pure (Android-free) caption track-selection helpers for live IPTV playback. Each player track
 * is stripped down to the handful of fields the decisions need so all of this is unit-testable
 * on the JVM.
 */
object CaptionLogic {

    /** Player-independent projection of a text track. */
    data class Track(
        val mime: String?,
        val language: String?,
        val accessibilityChannel: Int,
        val label: String?,
    )

    const val MIME_CEA608 = "application/cea-608"
    const val MIME_CEA708 = "application/cea-708"
    const val MIME_DVBSUBS = "application/dvbsubs"
    const val MIME_TELETEXT = "application/teletext"

    private fun isCea608(mime: String?): Boolean {
        val m = mime?.lowercase() ?: return false
        return m.contains("cea-608") || m.contains("cea608")
    }

    private fun isCea708(mime: String?): Boolean {
        val m = mime?.lowercase() ?: return false
        return m.contains("cea-708") || m.contains("cea708")
    }

    fun isClosedCaption(mime: String?): Boolean = isCea608(mime) || isCea708(mime)

    /** Human menu label; CEA608/708 tracks are named by their channel number instead of their label. */
    fun label(
        mime: String?,
        language: String?,
        accessibilityChannel: Int,
        label: String?,
        fallbackChannel: Int,
    ): String {
        // A blank or "und" label or language, in any case, counts as absent.
        val cleanLabel = label?.trim()?.takeIf { it.isNotEmpty() && !it.equals("und", true) }
        val cleanLang = language?.trim()?.takeIf { it.isNotEmpty() && !it.equals("und", true) }
        val m = mime?.lowercase().orEmpty()
        val channelName = when {
            // A non-positive channel falls back to fallbackChannel, then to 1; channel 0 with
            // fallback 0 gives "CC1".
            m.contains("cea-608") || m.contains("cea608") ->
                "CC${accessibilityChannel.takeIf { it > 0 } ?: fallbackChannel.takeIf { it >= 1 } ?: 1}"
            m.contains("cea-708") || m.contains("cea708") ->
                "Service ${accessibilityChannel.takeIf { it > 0 } ?: fallbackChannel.takeIf { it >= 1 } ?: 1}"
            m.contains("dvbsubs") || m.contains("dvb-subs") -> "DVB"
            m.contains("teletext") -> "Teletext"
            m.contains("vtt") || m.contains("webvtt") -> "WebVTT"
            else -> cleanLabel ?: "Subtitles $fallbackChannel"
        }
        return when {
            // Closed captions skip their label and go by channel name.
            cleanLabel != null && !isClosedCaption(mime) -> {
                if (cleanLang != null && !cleanLabel.contains(cleanLang, ignoreCase = true)) "$cleanLabel ($cleanLang)"
                else cleanLabel
            }
            // Language is appended only when not already in the name, so "DVB" with "en" becomes
            // "DVB (en)".
            cleanLang != null && !channelName.contains(cleanLang, ignoreCase = true) -> "$channelName ($cleanLang)"
            else -> channelName
        }
    }

    /**
     * Honor the persisted pick only if it still exists; else prefer CEA608 channel 1, any CEA608,
     * CEA708 service 1, any CEA708, any closed caption, then the first track (-1 when none).
     */
    fun pickLiveTrack(list: List<Track>, persistedPick: Int): Int {
        // The persisted pick is a list index and is kept only while it is in range; negative or
        // stale values fall through to the preference order.
        if (persistedPick in list.indices) return persistedPick
        fun pickAt(pred: (Track) -> Boolean): Int? {
            val i = list.indexOfFirst(pred)
            return if (i >= 0) i else null
        }
        // An accessibility channel of zero or below counts as channel 1, so a track without
        // channel info can win the first step.
        return pickAt { isCea608(it.mime) && (it.accessibilityChannel == 1 || it.accessibilityChannel <= 0) }
            ?: pickAt { isCea608(it.mime) }
            ?: pickAt { isCea708(it.mime) && (it.accessibilityChannel == 1 || it.accessibilityChannel <= 0) }
            ?: pickAt { isCea708(it.mime) }
            ?: pickAt { isClosedCaption(it.mime) }
            ?: if (list.isNotEmpty()) 0 else -1
    }
}
