package com.gallera.stream

/**
 * The live-TV media-source flags, decided in one place. Either all four options are on,
 * or the legacy shape with all of them off is used.
 */
object LivePlaybackLogic {
    data class MediaSourceConfig(
        val detectAccessUnits: Boolean,
        val injectCeaCaptions: Boolean,
        val useCaptionHlsFactory: Boolean,
        val ensureLiveCaptionSelection: Boolean,
    ) {
        /**
         * True only for the all-off shape; config never builds a mixed one.
         */
        val isLegacy100: Boolean
            get() = !detectAccessUnits && !injectCeaCaptions && !useCaptionHlsFactory && !ensureLiveCaptionSelection
    }

    /** Legacy 1.0.0 source shape: all options disabled. */
    val LEGACY_1_0_0 = MediaSourceConfig(false, false, false, false)

    fun config(opensubtitlesKeyEmpty: Boolean, subs: Boolean, experimentalSources: Boolean = true): MediaSourceConfig {
        // Any one condition failing gives the legacy shape, e.g. subs on but an empty key still
        // disables all four options.
        val full = !opensubtitlesKeyEmpty && experimentalSources && subs
        return if (full) MediaSourceConfig(true, true, true, true) else LEGACY_1_0_0
    }
}
