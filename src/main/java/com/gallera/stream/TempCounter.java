/*
 * Wraps a writer to report how much text has passed through, giving the callback deltas rather
 * than running totals.
 */
package com.gallera.stream;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Counts characters written through it and passes the growth since the last
 * report to onGrow, once at least 64 KiB have accumulated and on flush.
 */
final class TempCounter extends FilterWriter {
    public TempCounter(Writer inner, Function1<? super Long, Unit> onGrow) {
        super(inner);
        this.onGrow = onGrow;
    }

    private final Function1<? super Long, Unit> onGrow;
    private long count;
    private long reported;

    /**
     * The threshold is checked after every write: 40000 then 30000 characters give one report of
     * 70000 at the second write.
     */
    private void add(long n) {
        count += n;
        if (count - reported >= 64 * 1024) report();
    }

    /**
     * The guard skips the callback when nothing is new, so repeated flushes never report the same
     * characters twice.
     */
    private void report() {
        if (count > reported) {
            onGrow.invoke(count - reported);
            reported = count;
        }
    }

    @Override
    public void flush() throws IOException {
        report();
        super.flush();
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        // Writing happens before counting, so a write that throws is not counted.
        out.write(cbuf, off, len);
        add(len);
    }

    @Override
    public void write(String str, int off, int len) throws IOException {
        out.write(str, off, len);
        add(len);
    }

    @Override
    public void write(int c) throws IOException {
        out.write(c);
        add(1);
    }
}
