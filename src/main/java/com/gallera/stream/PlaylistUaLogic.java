package com.gallera.stream;

import androidx.annotation.NonNull;

import kotlin.text.StringsKt;

/** Pure User-Agent decisions; no side effects. */
public final class PlaylistUaLogic {

    public static final int $stable = 0;

    /**
     * Sent whenever the native-UA flag is off, whatever app version is passed.
     */
    public static final String VLC = "VLC/3.0.21 LibVLC/3.0.21";
    public static final PlaylistUaLogic INSTANCE = new PlaylistUaLogic();

    private PlaylistUaLogic() {}

    /** The UA string for a config: the app's own (with its version) or VLC's. */
    @NonNull
    public final String pick(boolean nativeUa, @NonNull String appVer) {
        // The null check runs before the flag test, so a null version throws even when VLC's
        // string would be returned.
        if (appVer == null) throw new NullPointerException("appVer");
        if (!nativeUa) return VLC;
        // A blank or whitespace-only version gives "WickedVortex/unknown".
        return "WickedVortex/".concat(StringsKt.isBlank(appVer) ? "unknown" : appVer);
    }

    /** Preference key for a config's native-UA flag. */
    @NonNull
    public final String prefKey(int configId) { return "ua_native_" + configId; }
}
