/*
 * Spreads requests over groups of interchangeable base URLs and falls back to another host when
 * one fails. candidates expands a URL into the URLs to try, and the Media3 DataSource and OkHttp
 * interceptor wrappers try them in order, calling markWorking or markFailed on each outcome.
 * Shared static state holds the working index per group, keyed by the group's first base
 * lowercased, and a health record per base. Each health change bumps a Compose int state and
 * passes a copy to an optional callback.
 */
package com.gallera.stream;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class HostFailover {
    public static final HostFailover INSTANCE = new HostFailover();

    /**
     * A group with no entry here starts from index 0.
     */
    private static final java.util.concurrent.ConcurrentHashMap<String, Integer> active
        = new java.util.concurrent.ConcurrentHashMap<>();
    private HostFailover() {}

    private static volatile java.util.List<? extends java.util.List<String>> groups
        = java.util.Collections.emptyList();

    /**
     * Keyed with trailing slashes trimmed and lowercased, so health(base) finds what setHealth
     * wrote.
     */
    private static final java.util.concurrent.ConcurrentHashMap<String, Health> health
        = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Incremented on every health change so composables reading getHealthVersion recompose without
     * watching the map.
     */
    private static final androidx.compose.runtime.MutableIntState healthVersion$delegate
        = androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);

    private static volatile kotlin.jvm.functions.Function1<
        ? super java.util.Map<String, Health>, kotlin.Unit> onHealthChange = null;

    /**
     * Empty groups are dropped because candidates and markWorking read g.get(0) from whichever
     * group is picked.
     */
    public final void setGroups(java.util.List<? extends java.util.List<String>> g) {
        java.util.ArrayList<java.util.List<String>> nonEmpty = new java.util.ArrayList<>();
            for (java.util.List<String> it : g) {
                if (!it.isEmpty()) {
                    nonEmpty.add(it);
                }
            }
            groups = nonEmpty;
    }

    /** URLs to try for the given one, starting from the group's last working host. */
    public final java.util.List<String> candidates(final String url) {
        final java.util.List<String> g = groupOf(url);
        // A URL in no group yields a single candidate, which makes both wrappers pass the request
        // straight through.
        if (g == null) return kotlin.collections.CollectionsKt.listOf(url);

        int i;
        Integer index = active.get(g.get(0).toLowerCase(java.util.Locale.ROOT));
        i = index != null ? index : 0;
        return HostFailoverLogic.INSTANCE.candidates(url, g, i);
    }

    private java.util.List<String> groupOf(final String url) {
        final HostFailoverLogic x = HostFailoverLogic.INSTANCE;
        final java.util.List<? extends java.util.List<String>> groups = HostFailover.groups;
        return x.pickGroup(url, groups);
    }

    public final void markWorking(String url) {
        java.util.List<String> g = groupOf(url);
        if (g == null) return;
        // A negative base index leaves the active index alone; setHealth skips negatives as well.
        int i = HostFailoverLogic.INSTANCE.baseIndex(url, g);
        if (i >= 0) active.put(g.get(0).toLowerCase(java.util.Locale.ROOT), i);
        setHealth(url, true);
    }

    /** Records the URL's host as not working. */
    public final void markFailed(String url) {
        setHealth(url, false);
    }

    /**
     * Normalises the same way as setHealth, so "Mirror/" and "mirror" both look up "mirror".
     */
    public final Health health(String base) {
        return (Health) health.get(kotlin.text.StringsKt.trimEnd(base, '/')
            .toLowerCase(java.util.Locale.ROOT));
    }

    public final int getHealthVersion() {
        return ((androidx.compose.runtime.IntState) healthVersion$delegate).getIntValue();
    }

    private void setHealthVersion(int i) {
        ((androidx.compose.runtime.MutableIntState) healthVersion$delegate).setIntValue(i);
    }

    public final kotlin.jvm.functions.Function1<? super java.util.Map<String, Health>, kotlin.Unit>
            getOnHealthChange() {
        return onHealthChange;
    }

    public final void setOnHealthChange(
            kotlin.jvm.functions.Function1<? super java.util.Map<String, Health>, kotlin.Unit> f) {
        onHealthChange = f;
    }

    /**
     * Bumps the version once and does not call onHealthChange; keys are stored as given, so they
     * must already be trimmed and lowercased.
     */
    public final void loadHealth(java.util.Map<String, Health> m) {
        health.putAll(m);
        setHealthVersion(getHealthVersion() + 1);
    }

    private void setHealth(String url, boolean ok) {
        java.util.List<String> g = groupOf(url);
        if (g == null) return;
        int i = HostFailoverLogic.INSTANCE.baseIndex(url, g);
        if (i < 0) return;
        String base = kotlin.text.StringsKt.trimEnd(g.get(i), '/').toLowerCase(java.util.Locale.ROOT);
        Health prev = health.get(base);
        // Only a change of state is recorded; repeating the same result keeps the old timestamp
        // and skips the bump and callback.
        if (prev != null && prev.getOk() == ok) return;
        health.put(base, new Health(ok, System.currentTimeMillis()));
        setHealthVersion(getHealthVersion() + 1);
        kotlin.jvm.functions.Function1<? super java.util.Map<String, Health>, kotlin.Unit> cb
            = onHealthChange;
        if (cb != null) cb.invoke(new java.util.HashMap<String, Health>(health));
    }

    // A 5xx response or any other HTTP-level failure counts as the server being down.
    private boolean serverDown(java.io.IOException e) {
        // InvalidResponseCodeException extends HttpDataSourceException, so it must be tested first
        // or a 404 would also count as down.
        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
            return ((HttpDataSource.InvalidResponseCodeException) e).responseCode >= 500;
        }
        return e instanceof HttpDataSource.HttpDataSourceException;
    }

    // True when the thread is interrupted or the first causes hold an interruption that is not a timeout.
    private boolean cancelled(java.io.IOException e) {
        if (java.lang.Thread.currentThread().isInterrupted()) return true;
        // Walks at most eight links, e included, which also bounds the loop if a cause chain
        // cycles.
        java.util.Iterator<Throwable> causes = kotlin.sequences.SequencesKt.take(
                kotlin.sequences.SequencesKt.generateSequence(e, (Throwable x) -> x.getCause()), 8).iterator();
        while (causes.hasNext()) {
            Throwable t = causes.next();
            // SocketTimeoutException is an InterruptedIOException, so it is excluded to let
            // timeouts fail over instead of counting as cancellation.
            if (t instanceof java.io.InterruptedIOException
                    && !(t instanceof java.net.SocketTimeoutException)) return true;
        }
        return false;
    }

    public static final class DataSourceWrapper implements DataSource {
        private final DataSource inner;

        public DataSourceWrapper(DataSource inner) { this.inner = inner; }

        @Override public void addTransferListener(TransferListener l) { inner.addTransferListener(l); }

        @Override public long open(DataSpec spec) throws java.io.IOException {
            final java.util.List<String> list = HostFailover.INSTANCE.candidates(spec.uri.toString());
            // With a single candidate there is nothing to fall back to, so the original spec opens
            // as is.
            if (list.size() < 2) return inner.open(spec);
            java.util.Iterator<String> it = list.iterator();
            int i = 0;
            while (it.hasNext()) {
                int i0 = i + 1;
                String u = it.next();
                try {
                    long len = inner.open(spec.withUri(android.net.Uri.parse(u)));
                    HostFailover.INSTANCE.markWorking(u);
                    return len;
                } catch (java.io.IOException e) {
                    HostFailover h = HostFailover.INSTANCE;
                    // Errors that are not server-down, or that come from cancellation, are
                    // rethrown at once without marking the host failed.
                    if (!h.serverDown(e) || h.cancelled(e)) throw e;
                    h.markFailed(u);
                    // With three candidates, failures at i 0 and 1 move on and a failure at i 2
                    // rethrows.
                    if (i >= list.size() - 1) throw e;
                    // The inner source is closed before it is reused; close errors are ignored so
                    // the next attempt still runs.
                    try { inner.close(); } catch (Throwable ignored) {}
                }
                i = i0;
            }
            return inner.open(spec);
        }

        @Override public int read(byte[] b, int o, int l) throws java.io.IOException {
            return inner.read(b, o, l);
        }

        @Override public android.net.Uri getUri() { return inner.getUri(); }
        @Override public java.util.Map<String, java.util.List<String>> getResponseHeaders() {
            return inner.getResponseHeaders();
        }
        @Override public void close() throws java.io.IOException { inner.close(); }

        public static final class Factory implements DataSource.Factory {
            private final DataSource.Factory inner;
            public Factory(DataSource.Factory inner) { this.inner = inner; }
            @Override public DataSource createDataSource() {
                return new DataSourceWrapper(
                    java.util.Objects.requireNonNull(inner.createDataSource()));
            }
        }
    }

    public static final class Health {
        private final boolean ok;
        private final long at;
        public final boolean getOk() { return ok; }
        public final long getAt() { return at; }
        public Health(boolean ok, long at) { this.ok = ok; this.at = at; }
    }

    public static final class Interceptor implements okhttp3.Interceptor {

        public static final HostFailover.Interceptor INSTANCE = new HostFailover.Interceptor();

        // Client error codes that still move on to the next host.
        private static final java.util.Set<Integer> FAILOVER_CODES
            = kotlin.collections.SetsKt.setOf(new Integer[]{401, 403, 404});

        private Interceptor() {}

        @Override public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
            final okhttp3.internal.http.RealInterceptorChain ric
                = (okhttp3.internal.http.RealInterceptorChain) chain; // any other chain type throws ClassCastException
            okhttp3.Request req = ric.request();
            final java.util.List list
                = (java.util.List) HostFailover.INSTANCE.candidates(req.url().toString());
            List branches = new ArrayList<>();
            java.util.Iterator it = list.iterator();
            while (it.hasNext()) {
                String u = (String) it.next();
                okhttp3.HttpUrl url = null;
                try {
                    okhttp3.HttpUrl.Builder builder = new okhttp3.HttpUrl.Builder();
                    // Candidates that OkHttp rejects with IllegalArgumentException are skipped
                    // rather than failing the request.
                    builder.parse$okhttp(null, u);
                    url = builder.build();
                } catch (IllegalArgumentException ignored) {}

                Pair<String, okhttp3.HttpUrl> pair = null;
                if (url != null) {
                    pair = new Pair<>(u, url);
                }
                if (pair != null) {
                    branches.add(pair);
                }
            }
            if (branches.size() < 2) return ric.proceed(req);

            okhttp3.Response last = null;
            java.io.IOException lastErr = null;
            int b = 0;
            java.util.Iterator bit = branches.iterator();
            while (bit.hasNext()) {
                int b0 = b + 1;
                Pair pair = (Pair) bit.next();
                String raw = (String) pair.getFirst();
                okhttp3.HttpUrl bu = (okhttp3.HttpUrl) pair.getSecond();
                try {
                    okhttp3.Request.Builder rb = req.newBuilder();
                    rb.url(bu);
                    okhttp3.Request branched = rb.build();
                    okhttp3.Response r = ((okhttp3.internal.http.RealInterceptorChain) chain).proceed(branched);
                    // Any code under 500 other than 401, 403 and 404 is accepted, so a 302 or 400
                    // returns at once and marks the host working.
                    if (r.code() < 500 && !FAILOVER_CODES.contains(r.code())) {
                        HostFailover.INSTANCE.markWorking(raw);
                        if (b > 0) Diag.INSTANCE.report("Backup server used because the first one did not answer");
                        if (last != null) last.close();
                        return r;
                    }
                    HostFailover.INSTANCE.markFailed(raw);
                    // The last host's failing response goes back to the caller unbuffered, body
                    // still open.
                    if (b >= branches.size() - 1) return r;
                    // A failed response is kept with its body read into memory and closed
                    // before the next host is tried.
                    last = r.newBuilder().body(r.peekBody(Long.MAX_VALUE)).build();
                    r.close();
                } catch (java.io.IOException e) {
                    // A cancelled call stops the loop; other IO errors are remembered and the next
                    // host is tried.
                    if (ric.call().isCanceled()) throw e;
                    lastErr = e;
                    HostFailover.INSTANCE.markFailed(raw);
                }
                b = b0;
            }
            // When the last host throws, a buffered response from an earlier host is returned in
            // preference to the exception.
            if (last != null) return last;
            if (lastErr == null) throw new java.io.IOException("No server reachable");
            throw lastErr;
        }
    }
}
