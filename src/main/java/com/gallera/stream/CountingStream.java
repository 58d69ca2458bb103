/*
 * Wraps an InputStream and counts the bytes that pass through both read methods, passing the
 * running total to onCount. Reports during reading are throttled in add, and close reports the
 * final total before it closes the wrapped stream.
 */
package com.gallera.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.functions.Function1;

final class CountingStream extends FilterInputStream {

    private final Function1 onCount;
    private long bytesRead;
    private long last;

    public CountingStream(InputStream in, Function1 onCount) {
        super(in);

        this.onCount = onCount;
    }

    // Reports the running total at most once per 128 KiB read.
    private final void add(long n) {
        this.bytesRead += n;
        // Example: reads of 100000 and then 40000 bytes give 140000 - 0 >= 131072, so last becomes
        // 140000 and onCount gets 140000. The next report needs a total of 271072.
        if (this.bytesRead - this.last >= (long) 131072) {
            this.last = this.bytesRead;
            this.onCount.invoke(this.bytesRead);
        }

    }

    @Override
    public void close() throws IOException {
        this.onCount.invoke(this.bytesRead);
        super.close();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {

        int n = super.read(b, off, len);
        // An end-of-stream -1 and a zero-length read add nothing to the count.
        if (n > 0) {
            this.add((long) n);
        }

        return n;
    }

    @Override
    public int read() throws IOException {
        int n = super.read();
        if (n >= 0) {
            this.add(1L);
        }

        return n;
    }
}
