/*
 * Converts each incoming PCM buffer to floats in a reusable scratch array, hands that array to the
 * engine with the level settings read fresh for that buffer, and writes the scratch values back in
 * the input's encoding. onConfigure must accept a format before queueInput runs, because it sets
 * the encoding flag and the channel count that queueInput relies on.
 */
package com.gallera.stream;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** Runs 16-bit or float PCM through [AudioLevelEngine] with the current level settings. */
public final class AudioLevelProcessor extends BaseAudioProcessor {
    public static final int $stable = 8;
    private boolean isFloat;
    private final AudioLevelEngine engine = new AudioLevelEngine();
    private float[] scratch = new float[0];
    private int channels = 2;

    @Override
    public long getDurationAfterProcessorApplied(long durationUs) {
        return durationUs;
    }

    @Override
    public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat input) {
        int encoding = input.encoding;
        // Only 16-bit PCM (2) and float PCM (4) are handled.
        if (encoding != 2 && encoding != 4) {
            return AudioProcessor.AudioFormat.NOT_SET;
        }
        isFloat = encoding == 4;
        // Used in queueInput to turn the sample count into the frame count passed to the engine.
        channels = input.channelCount;
        engine.configure(input.sampleRate, channels);
        return input;
    }

    @Override
    public void onFlush() {
        engine.flush();
    }

    @Override
    public void onReset() {
        engine.reset();
    }

    @Override
    public void queueInput(ByteBuffer input) {
        int remaining = input.remaining();
        if (remaining == 0) {
            return;
        }
        ByteBuffer output = replaceOutputBuffer(remaining);
        // Settings are read and pushed on every buffer, so a change takes effect from the next
        // buffer.
        AudioLevelLogic.Params current = AudioLevel.INSTANCE.getCurrent();
        engine.setParams(current);
        // Bypass copies the bytes unchanged and skips the engine; flip makes the output readable
        // from its start.
        if (current.getBypass()) {
            output.put(input);
            ((Buffer) output).flip();
            return;
        }
        boolean isFloat = this.isFloat;
        int samples;
        if (isFloat) {
            samples = remaining / 4;
        } else {
            samples = remaining / 2;
        }
        // Scratch only grows, so it can be longer than this buffer; only the first samples entries
        // are used.
        if (scratch.length < samples) {
            scratch = new float[samples];
        }
        if (isFloat) {
            for (int n = 0; n < samples; n++) {
                scratch[n] = input.getFloat();
            }
        } else {
            for (int n = 0; n < samples; n++) {
                // Dividing by 32768 maps shorts to about -1..1; for example -32768 becomes -1.0.
                scratch[n] = input.getShort() / 32768.0F;
            }
        }
        engine.process(scratch, samples / channels);
        if (this.isFloat) {
            for (int n = 0; n < samples; n++) {
                output.putFloat(scratch[n]);
            }
        } else {
            for (int n = 0; n < samples; n++) {
                // Values are scaled by 32767 and clamped, so a processed 1.2 gives 39320, which is
                // written as 32767.
                output.putShort((short) Math.max(-32768, Math.min(32767, (int) (scratch[n] * 32767.0F))));
            }
        }
        ((Buffer) input).position(input.limit());
        ((Buffer) output).flip();
    }
}
