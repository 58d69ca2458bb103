package com.gallera.stream;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Shared HTTP client for the app. Clients with other timeouts are derived
 * from the one base client via [OkHttpClient.newBuilder], which shares its
 * connection pool.
 */
public final class Net {

    public static final Net INSTANCE = new Net();

    private Net() {}

    /**
     * The base client. AppDns as the resolver and the HostFailover
     * interceptor are wired in once, here, so every client derived from it
     * carries them.
     */
    public static final OkHttpClient base;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The base timeouts are 10 s connect and 15 s read. Derived clients replace only these
        // two.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.dns(AppDns.INSTANCE);
        builder.addInterceptor(HostFailover.Interceptor.INSTANCE);
        base = builder.build();
    }

    public final OkHttpClient getBase() { return base; }

    /**
     * A client with its own connect and read timeouts, derived from the
     * shared base with one [newBuilder] call.
     */
    public static OkHttpClient withTimeouts(long connectSeconds, long readSeconds) {
        // newBuilder keeps the base's DNS, interceptor and connection pool. Only the two timeouts
        // below differ.
        OkHttpClient.Builder b = base.newBuilder();
        b.connectTimeout(connectSeconds, TimeUnit.SECONDS);
        b.readTimeout(readSeconds, TimeUnit.SECONDS);
        return b.build();
    }
}
