package com.gallera.stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import kotlin.io.FilesKt;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An upstream tap for a live feed.
 *
 * LiveTap pulls whatever the server sends, front to back, and writes it into
 * chunk files in {@code dir}. Readers ask for byte positions; a read past what
 * was captured blocks until those bytes exist. Old chunks are dropped once the
 * capture grows beyond {@code maxBytes}.
 */
public final class LiveTap {
    public static final int $stable = 8;

    private final int id;
    private final String url;
    private final File dir;
    private final long maxBytes;
    private final String ua;

    private final Object lock = new Object();      // guards offsets; written notifies
    private final TapLogic.TimeIndex index = new TapLogic.TimeIndex();
    private final long startedWall = System.currentTimeMillis();
    private final long startedMono = System.nanoTime();

    // Volatile: read from the reader threads, written from the worker.
    private volatile boolean closed;
    private volatile String failure;
    private volatile long start;        // first byte still on disk
    private volatile long written;      // total bytes captured
    private volatile int reconnects;
    private volatile Call call;
    private Thread thread;

    private final OkHttpClient client;

    private FileOutputStream out;
    /**
     * -1 means no chunk file is open yet.
     */
    private long outIdx = -1;
    /**
     * Starts at -1000 so the first append always records an index sample, since 0 minus -1000 is
     * at least 500.
     */
    private long lastSample = -1000;

    /** Number of holders, guarded by {@code lock}. */
    private int refs;

    public LiveTap(int id, String url, File dir, long maxBytes, String ua) {
        this.id = id;
        this.url = url;
        this.dir = dir;
        this.maxBytes = maxBytes;
        this.ua = ua;
        OkHttpClient.Builder b = Net.INSTANCE.getBase().newBuilder();
        b.connectTimeout(10, TimeUnit.SECONDS);
        // A read stalled for 20 s throws, and the worker reconnects.
        b.readTimeout(20, TimeUnit.SECONDS);
        b.retryOnConnectionFailure(true);
        b.addInterceptor(TlsFallback.INSTANCE.interceptor());
        this.client = b.build();
    }

    public final int getId() { return id; }
    public final String getUrl() { return url; }
    public final long getStartedWall() { return startedWall; }
    public final long getStart() { return start; }
    public final long getWritten() { return written; }
    public final boolean getClosed() { return closed; }
    public final String getFailure() { return failure; }
    public final TapLogic.TimeIndex getIndex() { return index; }
    public final int getReconnects() { return reconnects; }

    /** Milliseconds since this tap started listening, on the monotonic clock. */
    public final long nowMs() {
        return (System.nanoTime() - startedMono) / 1_000_000L;
    }

    private File chunkFile(long c) {
        return new File(dir, "c" + c + ".ts");
    }

    public final void begin() {
        dir.mkdirs();
        Thread t = new Thread(() -> run(), "LiveTap-" + id);
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    private void run() {
        // Retry delay in ms. It doubles after each failed attempt up to a cap: 1000, 2000, 4000,
        // 8000, 8000.
        long backoff = 1000;
        byte[] buf = new byte[65536];
        try {
            while (true) {
                if (closed) break;
                // No Range header: the feed is taken from wherever the server
                // is right now.
                try {
                    Request req = new Request.Builder().url(url).header("User-Agent", ua).build();
                    Call c = client.newCall(req);
                    call = c;
                    try (Response resp = c.execute()) {
                        if (resp.isSuccessful()) {
                            ResponseBody body = resp.body();
                            if (body == null) throw new IOException("leer");
                            InputStream in = body.source().inputStream();
                            // The delay resets only after a successful response, not after each
                            // attempt.
                            backoff = 1000;
                            while (!closed) {
                                int n = in.read(buf);
                                // End of stream is not an error. It falls through to the reconnect
                                // below, like an IOException.
                                if (n < 0) break;
                                if (n > 0) append$app(buf, n);
                            }
                        } else if (PlayerLogicKt.isPermanentHttp(resp.code())) {
                            // A permanent HTTP error is not retried.
                            failure = PlaylistLogic.INSTANCE.httpError(resp.code());
                            break;
                        } else {
                            throw new IOException("HTTP " + resp.code());
                        }
                    }
                } catch (IOException ignored) {
                    // network wobble or a stream that ended: reconnect below
                }
                if (closed || failure != null) break;
                // Counts every retry, including those after a clean end of stream or a kick.
                reconnects++;
                synchronized (lock) { lock.notifyAll(); }   // waiters learn of trouble
                // close() interrupts this thread, which ends the sleep and the worker.
                try { Thread.sleep(backoff); } catch (InterruptedException e) { break; }
                backoff = Math.min(backoff * 2, 8000);
            }
        } finally {
            // Closes the open chunk so the cleanup in close() can delete the directory. The notify
            // lets readers see the final state.
            try { if (out != null) out.close(); } catch (Throwable ignored) {}
            out = null;
            call = null;
            synchronized (lock) { lock.notifyAll(); }
        }
    }

    /** Writes n bytes of data into the chunk files, starting a new chunk at each boundary. */
    public final void append$app(byte[] data, int n) throws IOException {
        int done = 0;
        while (done < n) {
            // Only the worker writes written, so reading it once per pass is enough.
            long w = written;
            long c = TapLogic.INSTANCE.chunkOf(w);
            if (c != outIdx) {
                try { if (out != null) out.close(); } catch (Throwable ignored) {}
                // Append mode: an existing chunk file is continued, not truncated.
                out = new FileOutputStream(chunkFile(c), true);
                outIdx = c;
            }
            // Bytes left before the 16777216-byte chunk boundary. At offset 16777000 there is room
            // for 216, and the rest goes to the next chunk on the next pass.
            int room = (int) (16777216L - TapLogic.INSTANCE.offsetIn(w));
            int take = Math.min(room, n - done);
            out.write(data, done, take);
            done += take;
            // written is raised under the lock only after the bytes are in the file, so any
            // position below written is readable. The notify wakes blocked readers.
            synchronized (lock) { written = w + take; lock.notifyAll(); }
        }
        long ms = nowMs();
        // At most one index sample per 500 ms of tap time.
        if (ms - lastSample >= 500) { lastSample = ms; index.add(ms, written); }
        trim();
    }

    private void trim() {
        long keep = TapLogic.INSTANCE.keepFrom(written, maxBytes);
        if (keep <= start) return;
        // Deletes whole chunks below the one holding keep. That chunk itself stays.
        for (long c = TapLogic.INSTANCE.chunkOf(start); c < TapLogic.INSTANCE.chunkOf(keep); c++) {
            chunkFile(c).delete();
        }
        // start moves up only after the files are deleted, so a reader may briefly aim at a
        // deleted chunk; read handles that when the open fails.
        start = keep;
        index.trimBefore(keep);
    }

    /** The oldest moment still on disk, in tap milliseconds. */
    public final long oldestMs() { return index.msAt(start); }

    public final void close() {
        // Later calls return at once.
        if (closed) return;
        closed = true;
        // Cancelling makes a blocked execute or read in the worker throw, so it reaches the closed
        // check.
        try { Call c = call; if (c != null) c.cancel(); } catch (Throwable ignored) {}
        if (thread != null) thread.interrupt();
        // Wakes blocked readers so they return -1.
        synchronized (lock) { lock.notifyAll(); }
        // The cleanup waits for the writer to let go of its files, and does
        // that waiting off the caller's thread.
        Thread cleanup = new Thread(() -> {
            // Waits at most 3 s for the worker. The directory is deleted even if the worker has
            // not stopped.
            try { if (thread != null) thread.join(3000); } catch (Throwable ignored) {}
            try { FilesKt.deleteRecursively(dir); } catch (Throwable ignored) {}
        });
        cleanup.setDaemon(true);
        cleanup.start();
    }

    /** Bytes per second over the last minute of samples; 0 with under two seconds of them. */
    public final long rate() {
        long last = index.lastMs();
        long from = Math.max(index.firstMs(), last - 60_000);
        long dt = last - from;
        if (dt < 2000) return 0;
        // With samples from 0 to 90000 ms, from is 30000 and dt is 60000. 6000000 bytes between
        // them gives 100000 bytes per second.
        return (index.byteAt(last) - index.byteAt(from)) * 1000 / dt;
    }

    /**
     * Reads up to n bytes at position pos[0] into buf, blocking until such
     * bytes were captured. Returns -1 at the end of the stream and 0 when the
     * caller should retry. The open chunk file and its number are kept in h
     * and hChunk across calls.
     */
    public final int read(long[] pos, byte[] buf, int size, int n,
                          RandomAccessFile[] h, long[] hChunk) {
        try {
            if (pos[0] < start) pos[0] = start;     // aged out: jump to what exists

            synchronized (lock) {
                while (pos[0] >= written) {
                    if (closed) return -1;
                    // A failure ends reads only once the worker is gone or was never started.
                    // While it runs, readers keep waiting.
                    if (failure != null && (thread == null || !thread.isAlive())) return -1;
                    try {
                        // The 250 ms timeout makes waiters recheck closed, failure and the
                        // worker's liveness even without a notify.
                        lock.wait(250);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and reports the interrupt as an I/O
                        // exception, which is rethrown below.
                        Thread.currentThread().interrupt(); throw new InterruptedIOException();
                    }
                }
            }
            // trim may have raised start while this reader waited.
            if (pos[0] < start) pos[0] = start;

            long p = pos[0];
            long c = TapLogic.INSTANCE.chunkOf(p);
            // Reopens only when the position moves into another chunk or no handle is held.
            if (hChunk[0] != c || h[0] == null) {
                try { RandomAccessFile f = h[0]; if (f != null) f.close(); } catch (Throwable ignored) {}
                try {
                    h[0] = new RandomAccessFile(chunkFile(c), "r");
                } catch (IOException e) {
                    // Trimmed between the check and the open: fall back, and give
                    // the caller a 0 so it retries after the floor moves.
                    pos[0] = start; hChunk[0] = -1;
                    if (closed) return -1;
                    return 0;
                }
                hChunk[0] = c;
            }
            long off = TapLogic.INSTANCE.offsetIn(p);
            // Caps the read at the captured bytes and at the end of the current chunk, so one call
            // never spans two files.
            int inChunk = (int) Math.min(written - p, 16777216L - off);
            h[0].seek(off);
            int want = Math.min(n, inChunk);
            int got = h[0].read(buf, size, want);
            if (got <= 0) return 0;
            pos[0] = p + got;
            return got;
        } catch (IOException e) {
            // Rethrown unchecked, since read declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    /**
     * The worker counts this as a reconnect and retries after its current backoff.
     */
    public final void kick() {
        // Cancelling the call makes the worker reconnect.
        try { Call c = call; if (c != null) c.cancel(); } catch (Throwable ignored) {}
    }

    public final LiveTap acquire() {
        synchronized (lock) { refs++; }
        return this;
    }

    public final boolean release() {
        boolean last;
        synchronized (lock) {
            refs--;
            // Floored at 0. An extra release still counts as the last one and calls close, which
            // then returns at once.
            if (refs < 0) refs = 0;
            last = refs == 0;
        }
        if (last) close();
        return last;
    }

    public final int users() { synchronized (lock) { return refs; } }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
