/*
 * Builds the media3 extractor and media-source factories that the player uses, and selects a live
 * caption track. A config comes from the player tier, the live-captions setting and whether there
 * is network, and it is rebuilt on every call to currentConfig. The extractor factories turn that
 * config into TS extractor flags and caption formats. sourceFactory passes a lambda rather than a
 * fixed config, so the settings are read again whenever the switching factory calls it.
 * ensureLiveSelection works on a player that already has tracks and changes only its
 * track-selection parameters.
 */
package com.gallera.stream

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory
import java.util.Locale

@UnstableApi
object CaptionFormats {

    /**
     * Nothing is cached here, so a change to liveCaptionsOn or the player tier shows up the next
     * time any factory in this object asks for a config.
     */
    fun currentConfig(hasNetwork: Boolean = true): LivePlaybackLogic.MediaSourceConfig =
        LivePlaybackLogic.config(PlayerTier.isLite(), AppSettings.liveCaptionsOn, hasNetwork)

    /** Extractors for non-HLS streams: a [CuelessMkvExtractor.Factory] wrapping [tsExtractors] for [config]. */
    fun extractors(config: LivePlaybackLogic.MediaSourceConfig = currentConfig()): ExtractorsFactory =
        CuelessMkvExtractor.Factory(tsExtractors(config))

    /** HLS extractor factory built from [config]. */
    fun hlsExtractors(config: LivePlaybackLogic.MediaSourceConfig = currentConfig()): HlsExtractorFactory =
        CaptionHlsExtractorFactory(config)

    /** The media-source factory the player consumes: a [SwitchingMediaSourceFactory] fed with [currentConfig]. */
    fun sourceFactory(
        context: Context,
        factory: DataSource.Factory,
        errorPolicy: LoadErrorHandlingPolicy? = null,
        hasNetwork: Boolean = true,
    ): MediaSource.Factory =
        SwitchingMediaSourceFactory(context, factory, errorPolicy) { currentConfig(hasNetwork) }

    /** Turns on access-unit detection and injects the CEA-608/708 formats when [config] asks for them. */
    fun tsExtractors(config: LivePlaybackLogic.MediaSourceConfig = currentConfig()): DefaultExtractorsFactory {
        val f = DefaultExtractorsFactory()
        // This sets the TS extractor flags rather than adding to them, so access-unit detection is
        // the only flag this factory sets.
        if (config.detectAccessUnits) f.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS)
        // Gives the TS extractor the eight closed-caption formats from defaultList to expect in
        // the stream.
        if (config.injectCeaCaptions) f.setTsSubtitleFormats(defaultList())
        return f
    }

    /** CC1–CC4 (CEA-608) and Service 1–4 (CEA-708) caption formats. */
    fun defaultList(): List<Format> {
        val list = ArrayList<Format>()
        // Each accessibility channel matches the number in its id, so CC3 carries channel 3.
        for (ch in 1..4) {
            list.add(Format.Builder().setId("CC$ch").setLabel("CC$ch")
                .setSampleMimeType(MimeTypes.APPLICATION_CEA608).setAccessibilityChannel(ch).build())
        }
        for (svc in 1..4) {
            list.add(Format.Builder().setId("SERVICE$svc").setLabel("Service $svc")
                .setSampleMimeType(MimeTypes.APPLICATION_CEA708).setAccessibilityChannel(svc).build())
        }
        return list
    }

    /**
     * When the current config asks for it, re-enables text tracks on [player] and selects the caption
     * track [CaptionLogic.pickLiveTrack] chooses, unless that track is already selected.
     */
    fun ensureLiveSelection(player: Player, hasNetwork: Boolean) {
        if (!currentConfig(hasNetwork).ensureLiveCaptionSelection) return
        // While the text type is disabled, no caption track can be selected, so it is turned back
        // on before any track is picked.
        if (player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)) {
            player.setTrackSelectionParameters((player.getTrackSelectionParameters() as DefaultTrackSelector.Parameters)
                .buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).build())
        }
        // metas and text are parallel lists, so entry k in metas describes track text[k]. For
        // example, two text groups holding 2 tracks and 1 track give flat indices 0 and 1 for the
        // first group and 2 for the second.
        val metas = ArrayList<CaptionLogic.Track>()
        val text = ArrayList<Pair<Tracks.Group, Int>>()
        var preExisting = -1
        for (group in player.getCurrentTracks().getGroups()) {
            if (group.mediaTrackGroup.type != C.TRACK_TYPE_TEXT) continue
            for (i in 0 until group.length) {
                val f = group.getTrackFormat(i)
                // preExisting keeps the flat index of the first selected text track, or -1 when no
                // text track is selected.
                if (group.isTrackSelected(i) && preExisting < 0) preExisting = metas.size
                metas.add(CaptionLogic.Track(f.sampleMimeType, f.language, f.accessibilityChannel, f.label))
                text.add(Pair(group, i))
            }
        }
        val pick = CaptionLogic.pickLiveTrack(metas, preExisting)
        // A negative pick means there is no track to choose, and an equal pick means the track is
        // already selected, so the parameters stay unchanged.
        if (pick < 0 || pick == preExisting) return
        val (group, idx) = text[pick]
        // The parameters are read again, so this change also keeps the text type enabled and
        // applies the override to the chosen group and track index.
        player.setTrackSelectionParameters((player.getTrackSelectionParameters() as DefaultTrackSelector.Parameters).buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, idx)).build())
    }

    /** True when [item]'s mime type contains "mpegurl" or its URI path ends in ".m3u8". */
    fun isHls(item: MediaItem): Boolean {
        val lc = item.localConfiguration
        // A null configuration or mime type becomes an empty string and falls through to the path
        // check. Lowercasing makes matches like x-mpegURL count.
        if ((lc?.mimeType ?: "").lowercase(Locale.ROOT).contains("mpegurl")) return true
        val path = lc?.uri?.path?.lowercase(Locale.ROOT) ?: ""
        // Only the URI path is checked, so a query string after .m3u8 does not stop the match.
        return path.endsWith(".m3u8")
    }
}
