/*
 * Wraps an output stream and passes the running byte total to a callback. Each write goes to the
 * wrapped stream before it is counted, so a write that throws is not counted.
 */
package com.gallera.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/* Counts bytes written, reporting the running total every 256 KiB and on close. */
final class CountingOut extends FilterOutputStream {

    private final Function1 onCount;

    private long last;
    private long total;

    public CountingOut(OutputStream stream, Function1 onCount) {
        super(stream);

        Intrinsics.checkNotNullParameter(stream, "inner");
        Intrinsics.checkNotNullParameter(onCount, "onCount");

        this.onCount = onCount;
    }

    private void add(long bytes) {
        total += bytes;

        // last holds the total at the latest report. Example: writes of 200 KiB and then 100 KiB
        // give one report at 300 KiB, and the next waits until 556 KiB.
        if (total - last >= 256L * 1024L) {
            last = total;
            onCount.invoke(Long.valueOf(total));
        }
    }

    @Override
    public void close() throws IOException {
        // Report the final count even when it is below the step.
        onCount.invoke(Long.valueOf(total));
        super.close();
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
        Intrinsics.checkNotNullParameter(bytes, "buffer");

        // Writes the whole range straight to out instead of calling super. Calling super would
        // push each byte through the overridden write(int), which would count it a second time.
        out.write(bytes, off, len);

        add(len);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);

        add(1L);
    }
}
