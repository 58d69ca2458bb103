package com.gallera.stream;

import android.content.Context;

/** Remembers the last selected Live category per profile. */
public final class LiveMemory {
    public static final LiveMemory INSTANCE = new LiveMemory();
    private LiveMemory() {}

    public String sel(Context ctx) {
        // null until a category has been stored for the active profile.
        return Profiles.INSTANCE.sp(ctx, "gallera_live").getString("sel", null);
    }

    /** Private categories are not remembered. */
    public void setSel(Context ctx, String cat) {
        // A private category leaves the previous selection stored. apply() writes asynchronously.
        if (!PrivateCats.INSTANCE.isPrivate(Kind.LIVE, cat))
            Profiles.INSTANCE.sp(ctx, "gallera_live").edit().putString("sel", cat).apply();
    }
}
