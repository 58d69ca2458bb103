package com.gallera.stream;

import java.util.HashSet;

import kotlin.text.StringsKt;

/**
 * Pure "is this request failure a network-not-ready failure?" rules, no
 * Android, on top of [PlaylistCatalogLogic.classify].
 */
public final class NetworkReadyLogic {

    public static final NetworkReadyLogic INSTANCE = new NetworkReadyLogic();

    private NetworkReadyLogic() {}

    /**
     * AWAIT_MS is 20 000 ms (20 s) and SETTLE_MS is 2 000 ms (2 s).
     */
    public static final long AWAIT_MS = 20_000;
    public static final long SETTLE_MS = 2_000;

    /**
     * Returns the flag unchanged.
     */
    public boolean shouldStartRefresh(boolean awaited) { return awaited; }

    /**
     * Whether a failure kind and exception class name mean the network
     * cannot be reached yet: any timeout, or a network / other failure
     * raised by one of the socket-level exceptions below.
     */
    public boolean isWakeNetworkFailure(PlaylistCatalogLogic.FailureKind kind, String name) {
        // A timeout counts regardless of the exception class.
        if (kind == PlaylistCatalogLogic.FailureKind.TIMEOUT) return true;
        // Every other kind is never a wake failure.
        if (kind != PlaylistCatalogLogic.FailureKind.NETWORK && kind != PlaylistCatalogLogic.FailureKind.OTHER) return false;
        // This strips the package, so "java.net.ConnectException" becomes "ConnectException". A
        // name without a dot is used whole. Matching is by simple name only.
        String n = StringsKt.substringAfterLast(name, '.', name);
        return n.equals("UnknownHostException")
                || n.equals("NoRouteToHostException")
                || n.equals("ConnectException")
                || n.equals("SocketException")
                || n.equals("SocketTimeoutException")
                || n.equals("InterruptedIOException")
                || n.equals("UnknownServiceException");
    }

    /** Widens [isWakeNetworkFailure] to a [Throwable] walk over the
     *  cause chain, stopping when a cause repeats. */
    public boolean isWakeNetworkFailure(Throwable error) {
        // Throwable does not override equals, so this set tracks identity. It ends a cyclic cause
        // chain instead of looping.
        HashSet<Throwable> seen = new HashSet<>();
        Throwable cur = error;
        while (cur != null && seen.add(cur)) {
            PlaylistCatalogLogic.FailureKind kind = PlaylistCatalogLogic.INSTANCE.classify(cur);
            // Each link is classified on its own, and the first matching link decides.
            if (isWakeNetworkFailure(kind, cur.getClass().getName())) return true;
            cur = cur.getCause();
        }
        return false;
    }

    /**
     * The banner shows only when both flags are true.
     */
    public boolean shouldShowBanner(boolean awaited, boolean wakeOn) { return awaited && wakeOn; }
}
