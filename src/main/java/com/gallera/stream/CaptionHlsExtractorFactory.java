/*
 * Creates HLS chunk extractors by delegating to a DefaultHlsExtractorFactory. The media source
 * config is read twice: once at construction for the access-unit flag, and again on every
 * createExtractor call for the injection flag. The experimental and subtitle-parser setters
 * forward to the inner factory but return this wrapper, so chained configuration keeps the wrapper
 * in place.
 */
package com.gallera.stream;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.text.SubtitleParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/* Wraps DefaultHlsExtractorFactory and supplies the default CEA caption formats
when a chunk declares none and caption injection is enabled. */
public final class CaptionHlsExtractorFactory implements HlsExtractorFactory {

    private final DefaultHlsExtractorFactory inner;
    private final LivePlaybackLogic.MediaSourceConfig config;

    public CaptionHlsExtractorFactory(LivePlaybackLogic.MediaSourceConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");

        this.config = config;
        // The first argument is 8 when access-unit detection is on and 0 otherwise; the second
        // argument is fixed at false.
        this.inner = new DefaultHlsExtractorFactory(
                config.getDetectAccessUnits() ? 8 : 0,
                false
        );
    }

    @Override
    public HlsMediaChunkExtractor createExtractor(
            Uri uri,
            Format format,
            List<Format> list,
            TimestampAdjuster timestampAdjuster,
            Map<String, List<String>> map,
            ExtractorInput extractorInput,
            PlayerId playerId
    ) throws IOException {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(timestampAdjuster, "timestampAdjuster");
        Intrinsics.checkNotNullParameter(map, "responseHeadersMap");
        Intrinsics.checkNotNullParameter(extractorInput, "extractorInput");
        Intrinsics.checkNotNullParameter(playerId, "playerId");

        // The list may be null; list2 starts as the caller's list, so a non-empty declaration is
        // always passed through in place of the defaults.
        List list2 = list;

        // A null list and an empty list both count as "no declared captions". With injection off,
        // either is handed to the inner factory unchanged.
        if ((list == null || list.isEmpty()) && config.getInjectCeaCaptions()) {
            list2 = CaptionFormats.INSTANCE.defaultList();
        }

        return inner.createExtractor(
                uri,
                format,
                list2,
                timestampAdjuster,
                map,
                extractorInput,
                playerId
        );
    }

    @Override
    public HlsExtractorFactory experimentalParseSubtitlesDuringExtraction(boolean z) {
        // The inner factory's return value is ignored and this wrapper is returned, so callers
        // keep chaining on the wrapper.
        inner.experimentalParseSubtitlesDuringExtraction(z);
        return this;
    }

    @Override
    public HlsExtractorFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int i) {
        inner.experimentalSetCodecsToParseWithinGopSampleDependencies(i);
        return this;
    }

    @Override
    public Format getOutputTextFormat(Format format) {
        Format s = inner.getOutputTextFormat(format);

        // Throws if the inner factory returns null rather than passing a null format on to the
        // caller.
        Intrinsics.checkNotNullExpressionValue(s, "getOutputTextFormat(...)");
        return s;
    }

    @Override
    public HlsExtractorFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        Intrinsics.checkNotNullParameter(subtitleParserFactory, "subtitleParserFactory");

        inner.setSubtitleParserFactory(subtitleParserFactory);
        return this;
    }
}
