/*
 * A GZIPOutputStream that writes through a 64 KiB buffer around the sink, uses a 64 KiB deflate
 * buffer, and runs at deflate level 1, favouring speed over size.
 */
package com.gallera.stream;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Intrinsics;

final class FastGzip extends GZIPOutputStream {
    public FastGzip(OutputStream sink) throws IOException {
        super(new BufferedOutputStream(sink, 65536), 65536);
        Intrinsics.checkNotNullParameter(sink, "sink");
        // Fastest compression level.
        this.def.setLevel(1);
    }
}
