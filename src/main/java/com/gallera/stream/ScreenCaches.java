package com.gallera.stream;

/** Release point for the per-screen caches. */
public final class ScreenCaches {
    private ScreenCaches() {}

    public static final ScreenCaches INSTANCE = new ScreenCaches();

    /** Clears the live list, channel overlay and category folder caches and the source index. */
    public static void clear() {
        // Each clear is a separate call, so an exception from one skips the clears after it.
        LiveListCache.INSTANCE.clear();
        ChannelOverlayCache.INSTANCE.clear();
        CatFolderCache.INSTANCE.getV().clear();
        Sources.INSTANCE.clearIndex();
    }
}
