/*
 * Checks once whether the FFmpeg audio renderer class can be loaded and built, and keeps the
 * answer in two static flags. It then uses that answer to build a media3 renderers factory. The
 * factory turns extension renderers on only when the check succeeded and enables decoder fallback.
 * It also routes audio through a sink that carries an AudioLevelProcessor, after AudioLevel has
 * been set up with the context.
 */
package com.gallera.stream;

import android.content.Context;
import android.os.Handler;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import java.lang.reflect.Constructor;

/**
 * Decides whether software (FFmpeg) audio is available and builds a RenderersFactory
 * that enables it as an extension renderer when it is.
 */
public final class SoftAudio {

    public static final SoftAudio INSTANCE = new SoftAudio();
    public static final int $stable  = 8;
    private static boolean checked;
    private static boolean ok;

    private SoftAudio() {}

    public static boolean available(Context ctx) {
        ctx.getClass();
        // After the first call the cached answer is returned without checking again, even when a
        // different Context is passed.
        if (checked) return ok;
        checked = true;
        boolean result = false;
        try {
            // Building a real renderer tests that the FFmpeg extension can actually be
            // constructed. Throwable is caught so a missing class or linkage error also reports false.
            Constructor<?> constructor = Class.forName("androidx.media3.decoder.ffmpeg.FfmpegAudioRenderer").getConstructor(Handler.class, AudioRendererEventListener.class, AudioSink.class);
            // Null handler and listener are enough, because only a successful construction matters
            // here. The renderer is then dropped.
            constructor.newInstance(null, null, new DefaultAudioSink.Builder(ctx.getApplicationContext()).build());
            result = true;
        } catch (Throwable e) {
        }
        ok = result;
        return result;
    }

    public static DefaultRenderersFactory factory(Context ctx) {
        ctx.getClass();
        // AudioLevel is set up before the factory exists, so the processor's sink can rely on it.
        AudioLevel.INSTANCE.init(ctx);
        // 1 and 0 are DefaultRenderersFactory's EXTENSION_RENDERER_MODE_ON and
        // EXTENSION_RENDERER_MODE_OFF, so extension renderers are used only when the check passed.
        DefaultRenderersFactory factory = new LevelledRenderersFactory(ctx).setExtensionRendererMode(available(ctx) ? 1 : 0).setEnableDecoderFallback(true);
        factory.getClass();
        return factory;
    }

    public static final class LevelledRenderersFactory extends DefaultRenderersFactory {
        public LevelledRenderersFactory(Context context) {
            super(context);
        }

        @Override
        public AudioSink buildAudioSink(Context ctx, boolean enableFloatOutput, boolean enableAudioOutputPlaybackParameters) {
            ctx.getClass();
            DefaultAudioSink.Builder builder = new DefaultAudioSink.Builder(ctx);
            builder.setEnableFloatOutput(enableFloatOutput);
            builder.setEnableAudioOutputPlaybackParameters(enableAudioOutputPlaybackParameters);
            AudioProcessor[] elements = new AudioProcessor[]{new AudioLevelProcessor()};
            builder.setAudioProcessorChain(new DefaultAudioSink.DefaultAudioProcessorChain(elements));
            return builder.build();
        }
    }
}
