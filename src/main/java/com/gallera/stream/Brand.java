package com.gallera.stream;

import kotlin.text.StringsKt;

/** The app's external identity: the name users see and the client identifier sent to servers. */
public final class Brand {
    public static final int $stable = 0;
    public static final Brand INSTANCE = new Brand();

    private Brand() {}

    /** The app name shown to users. */
    public final String getName() {
        return "Wicked Vortex";
    }

    /** The client identifier sent to servers, kept separate from [getName]. */
    public final String getUserAgent() {
        return "WickedVortex";
    }

    /** The user agent with [version] appended; a blank version reads as "unknown". */
    public final String userAgentWithVersion(String version) {
        return getUserAgent() + "/" + (StringsKt.isBlank(version) ? "unknown" : version);
    }
}
