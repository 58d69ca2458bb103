/*
 * Copies every character read through it into a second writer; closing closes only the inner
 * reader.
 */
package com.gallera.stream;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

final class TeeReader extends Reader {
    public TeeReader(Reader in, Writer copy) {
        inner = in;
        this.copy = copy;
    }

    private final Reader inner;
    private final Writer copy;

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        int n = inner.read(cbuf, off, len);
        // Read returns -1 at end of stream and may return 0, so only a positive count is copied.
        if (n > 0) copy.write(cbuf, off, n);
        return n;
    }

    @Override
    public void close() throws IOException {
        inner.close();
    }
}
