/*
 * Creates media sources by building a new delegate factory on every createMediaSource call, asking
 * the config supplier each time whether to use the caption-aware pair or the legacy extractor
 * setup. The DRM and load-error setters only store values in fields, and apply copies them onto
 * each delegate as it is built, so setter calls reach every item created afterwards. The
 * subtitle-parser, CMCD, GOP-parsing and download-executor setters are accepted and ignored.
 */
package com.gallera.stream;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.common.base.Supplier;

import kotlin.jvm.functions.Function0;

/**
 * Media source factory that, per item, either builds the caption-aware
 * progressive/HLS pair or falls back to the legacy extractor setup,
 * depending on the current config. DRM and load-error settings are
 * applied to whichever factory is built.
 */
final class SwitchingMediaSourceFactory implements MediaSource.Factory {
    public SwitchingMediaSourceFactory(
            Context context,
            DataSource.Factory dataSource,
            LoadErrorHandlingPolicy policy,
            Function0<LivePlaybackLogic.MediaSourceConfig> configProvider
    ) {
        this.context = context;
        this.dataSource = dataSource;
        this.policy = policy;
        this.configProvider = configProvider;
        // Seeds loadPolicy from the constructor policy so that items created before any
        // setLoadErrorHandlingPolicy call still get it; a later setter call replaces it.
        loadPolicy = policy;
    }

    private final Context context;
    private final DataSource.Factory dataSource;
    private final LoadErrorHandlingPolicy policy;
    private final Function0<LivePlaybackLogic.MediaSourceConfig> configProvider;
    /**
     * Stays null until setDrmSessionManagerProvider is called, and apply skips it while it is
     * null.
     */
    private DrmSessionManagerProvider drm;
    private LoadErrorHandlingPolicy loadPolicy;

    /**
     * Leaves a delegate's own defaults wherever a stored field is null, and returns the same
     * factory it was given.
     */
    private MediaSource.Factory apply(MediaSource.Factory f) {
        DrmSessionManagerProvider p = drm;
        if (p != null) {
            f.setDrmSessionManagerProvider(p);
        }
        LoadErrorHandlingPolicy pol = loadPolicy;
        if (pol != null) {
            f.setLoadErrorHandlingPolicy(pol);
        }
        return f;
    }

    private MediaSource.Factory captioned() {
        // The config is read again here, separate from the read in createMediaSource, so the
        // extractors follow the config at the moment the delegates are built.
        LivePlaybackLogic.MediaSourceConfig config = configProvider.invoke();

        final DefaultMediaSourceFactory progressive = new DefaultMediaSourceFactory(
                context,
                CaptionFormats.INSTANCE.extractors(config)
        );
        progressive.setDataSourceFactory(dataSource);

        // Both delegates share the one data source factory, and the HLS one gets caption-aware
        // extractors from the same config.
        final HlsMediaSource.Factory hls = new HlsMediaSource.Factory(dataSource);
        hls.setExtractorFactory(new CaptionHlsExtractorFactory(config));

        // Stored settings go onto the delegates before wrapping, because the wrapper's own setters
        // are only reached if a caller sets them on the wrapper.
        apply(progressive);
        apply(hls);

        // The wrapper routes each item by CaptionFormats.isHls to the HLS or progressive delegate,
        // and its DRM and load-error setters forward to both.
        return new MediaSource.Factory() {
            @Override
            public int[] getSupportedTypes() {
                return new int[]{
                        C.CONTENT_TYPE_DASH,
                        C.CONTENT_TYPE_SS,
                        C.CONTENT_TYPE_HLS,
                        C.CONTENT_TYPE_OTHER
                };
            }

            @Override
            public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
                progressive.setDrmSessionManagerProvider(drmSessionManagerProvider);
                hls.setDrmSessionManagerProvider(drmSessionManagerProvider);
                return this;
            }

            @Override
            public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy pol) {
                progressive.setLoadErrorHandlingPolicy(pol);
                hls.setLoadErrorHandlingPolicy(pol);
                return this;
            }

            @Override
            public MediaSource createMediaSource(MediaItem mediaItem) {
                if (CaptionFormats.INSTANCE.isHls(mediaItem)) {
                    return hls.createMediaSource(mediaItem);
                }
                return progressive.createMediaSource(mediaItem);
            }

            // Ignored, like the matching setters on the outer factory.
            @Override
            public MediaSource.Factory setSubtitleParserFactory(SubtitleParser.Factory parser) {
                return this;
            }

            @Override
            public MediaSource.Factory experimentalParseSubtitlesDuringExtraction(boolean v) {
                return this;
            }

            @Override
            public MediaSource.Factory setCmcdConfigurationFactory(CmcdConfiguration.Factory factory) {
                return this;
            }

            @Override
            public MediaSource.Factory experimentalSetCodecsToParseWithinGopSampleDependencies(int flags) {
                return this;
            }

            @Override
            public MediaSource.Factory setDownloadExecutor(Supplier p0) {
                return this;
            }
        };
    }

    /**
     * Only progressive loading with extractors taken from the fixed legacy config rather than the
     * current one, wrapped in CuelessMkvExtractor.Factory.
     */
    private DefaultMediaSourceFactory legacy() {
        DefaultMediaSourceFactory f = new DefaultMediaSourceFactory(
                context,
                new CuelessMkvExtractor.Factory(
                        CaptionFormats.INSTANCE.tsExtractors(LivePlaybackLogic.INSTANCE.getLEGACY_1_0_0())
                )
        );
        f.setDataSourceFactory(dataSource);
        MediaSource.Factory r = apply(f);
        // The cast holds because apply returns the very object it receives.
        return (DefaultMediaSourceFactory) r;
    }

    @Override
    public int[] getSupportedTypes() {
        return new int[]{
                C.CONTENT_TYPE_DASH,
                C.CONTENT_TYPE_SS,
                C.CONTENT_TYPE_HLS,
                C.CONTENT_TYPE_OTHER
        };
    }

    @Override
    public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
        // Only stored here, so it takes effect for delegates built by later createMediaSource
        // calls.
        drm = drmSessionManagerProvider;
        return this;
    }

    @Override
    public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        loadPolicy = loadErrorHandlingPolicy;
        return this;
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        // A new delegate is built for each item, so a config change between two items switches the
        // path taken.
        if (configProvider.invoke().getUseCaptionHlsFactory()) {
            return captioned().createMediaSource(mediaItem);
        }
        return legacy().createMediaSource(mediaItem);
    }

    @Override
    public MediaSource.Factory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return this;
    }

    @Override
    public MediaSource.Factory experimentalParseSubtitlesDuringExtraction(boolean v) {
        return this;
    }

    @Override
    public MediaSource.Factory setCmcdConfigurationFactory(CmcdConfiguration.Factory factory) {
        return this;
    }

    @Override
    public MediaSource.Factory experimentalSetCodecsToParseWithinGopSampleDependencies(int flags) {
        return this;
    }

    @Override
    public MediaSource.Factory setDownloadExecutor(Supplier p0) {
        return this;
    }
}
