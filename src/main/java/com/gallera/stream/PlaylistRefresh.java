/*
 * Keeps refresh settings and timestamps for each playlist in shared preferences and combines them
 * with the global plan in General. Entries are keyed by the hash of the normalized address, under
 * "p_" for the encoded plan and "t_" for the last refresh time. A playlist without its own plan
 * uses General's refresh time and marking instead. So markFor and lastFor only use the
 * per-playlist time after set has stored its own plan.
 */
package com.gallera.stream;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.text.StringsKt;

public final class PlaylistRefresh {
    public static final PlaylistRefresh INSTANCE = new PlaylistRefresh();
    public static final int $stable = 0;

    private PlaylistRefresh() {
    }

    private final int key(String url) {
        PlaylistLogic playlistLogic = PlaylistLogic.INSTANCE;
        String normalizeUrl = playlistLogic.normalizeUrl(url);
        if (normalizeUrl == null) {
            normalizeUrl = StringsKt.trim((CharSequence) url).toString();
        }
        return normalizeUrl.hashCode();
    }

    private final SharedPreferences prefs(Context ctx) {
        // Uses the application context, so the same preferences file is reached whatever Context
        // is passed.
        return ctx.getApplicationContext().getSharedPreferences("gallera_plrefresh", 0);
    }

    public final boolean anyNeedsJob(Context ctx, List<String> urls) {
        if (urls.isEmpty()) {
            return false;
        }
        for (String url : urls) {
            // Returns at the first playlist whose stored spec needs a job; an empty list needs
            // none.
            if (PlaylistRefreshLogic.INSTANCE.needsJob(INSTANCE.get(ctx, url))) {
                return true;
            }
        }
        return false;
    }

    public final void clear(Context ctx, String url) {
        // Removes both the plan and the timestamp, so a later get decodes from a null string.
        prefs(ctx).edit().remove("p_" + key(url)).remove("t_" + key(url)).apply();
    }

    public final UpdatePlan effective(Context ctx, String url) {
        // The playlist's own spec, possibly decoded from null, is combined with the global plan by
        // PlaylistRefreshLogic.plan.
        return PlaylistRefreshLogic.INSTANCE.plan(get(ctx, url), General.INSTANCE.plan());
    }

    public final PlaylistRefreshLogic.Spec get(Context ctx, String url) {
        return PlaylistRefreshLogic.INSTANCE.decode(prefs(ctx).getString("p_" + key(url), null));
    }

    // Playlists without their own plan share the global refresh time.
    public final long lastFor(Context ctx, String url) {
        return PlaylistRefreshLogic.INSTANCE.hasOwnPlan(get(ctx, url)) ? prefs(ctx).getLong("t_" + key(url), 0L) : General.INSTANCE.getLastRefresh();
    }

    public final void markFor(Context ctx, String url) {
        if (PlaylistRefreshLogic.INSTANCE.hasOwnPlan(get(ctx, url))) {
            prefs(ctx).edit().putLong("t_" + key(url), System.currentTimeMillis()).apply();
        } else {
            General.INSTANCE.markRefreshed(ctx);
        }
    }

    public final void set(Context ctx, String url, PlaylistRefreshLogic.Spec spec) {
        SharedPreferences.Editor edit = prefs(ctx).edit();
        // A spec without its own plan deletes the stored entry, which returns the playlist to the
        // global timestamp; an older "t_" value is left in place and is used again if an own plan
        // is set later.
        if (PlaylistRefreshLogic.INSTANCE.hasOwnPlan(spec)) {
            edit.putString("p_" + key(url), PlaylistRefreshLogic.INSTANCE.encode(spec));
        } else {
            edit.remove("p_" + key(url));
        }
        edit.apply();
    }
}
