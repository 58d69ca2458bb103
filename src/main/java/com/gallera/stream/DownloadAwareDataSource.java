/*
 * Wraps two Media3 data sources and picks one per open call, using a caller-supplied predicate on
 * the requested URI. open stores the chosen source in current, and read, getUri,
 * getResponseHeaders and close all delegate to it until close clears it. The predicate is asked
 * only at open, so a stream already open keeps its source even if the predicate's answer later
 * changes.
 */
package com.gallera.stream;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

/** Reads finished downloads from the local source and everything else from the remote one. */
public final class DownloadAwareDataSource implements DataSource {
    public static final int $stable = 8;
    /**
     * Queried once per open with the DataSpec URI; true selects local and false selects remote.
     */
    private final Function1<? super Uri, Boolean> isDone;
    private final DataSource local;
    /**
     * Null before the first open and after close. It is set on each open before the delegate's
     * open runs, so it stays set even if that open throws.
     */
    private DataSource current;
    private final DataSource remote;

    public DownloadAwareDataSource(DataSource local, DataSource remote, Function1<? super Uri, Boolean> isDone) {
        this.local = local;
        this.remote = remote;
        this.isDone = isDone;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        DataSource dataSource;
        Function1<? super Uri, Boolean> isDone = this.isDone;
        Uri uri = dataSpec.uri;
        if (isDone.invoke(uri).booleanValue()) {
            dataSource = this.local;
        } else {
            dataSource = this.remote;
        }
        this.current = dataSource;
        return dataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        DataSource dataSource = this.current;
        if (dataSource != null) {
            return dataSource.read(buffer, offset, readLength);
        }
        // Returns -1, the end-of-input result, when nothing is open.
        return -1;
    }

    @Override
    public Uri getUri() {
        DataSource dataSource = this.current;
        if (dataSource != null) {
            return dataSource.getUri();
        }
        return null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        Map<String, List<String>> responseHeaders;
        DataSource dataSource = this.current;
        if (dataSource != null && (responseHeaders = dataSource.getResponseHeaders()) != null) {
            return responseHeaders;
        }
        // An empty map covers both the case where nothing is open and a source that reports null
        // headers.
        return MapsKt.emptyMap();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // Both sources get the listener because either one may be chosen by a later open.
        this.local.addTransferListener(transferListener);
        this.remote.addTransferListener(transferListener);
    }

    @Override
    public void close() throws IOException {
        DataSource dataSource = this.current;
        if (dataSource != null) {
            dataSource.close();
        }
        // Reached only if close did not throw; on an exception, current stays set.
        this.current = null;
    }
}
