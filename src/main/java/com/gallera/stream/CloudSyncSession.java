/*
 * Persists the sync token, its expiry in milliseconds and a derived account key, with volatile
 * in-memory copies of each. save writes all three, encrypting the token through Secrets. token
 * checks expiry first and clears an expired token; otherwise it prefers the memory copy, or else
 * decrypts the stored one and caches it. clearToken keeps the account key while clearAll drops it
 * too, and the enable switch is a separate cached Boolean over the "enabled" preference, which
 * defaults to true.
 */
package com.gallera.stream;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/* Cloud-sync session: the token (encrypted at rest), its expiry and the account
key, mirrored in memory so token() rarely touches storage. */
public final class CloudSyncSession {

    public static final CloudSyncSession INSTANCE = new CloudSyncSession();

    private static final String KEY_ACCOUNT = "account_key";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_EXP = "session_exp";
    private static final String KEY_TOKEN = "session_token";

    private static volatile String memoryAccount;
    private static volatile long memoryExp;
    private static volatile String memoryToken;

    // User override of the sync switch; null means not yet read.
    private static Boolean userEnabled;

    private CloudSyncSession() {}

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("vortex_cloud_sync", 0);
    }

    public final String accountKey(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // With nothing in memory, the stored key is read but not cached back.
        String m = memoryAccount;
        if (m == null) {
            return prefs(ctx).getString(KEY_ACCOUNT, null);
        }
        return m;
    }

    public final void clearAll(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        memoryToken = null;
        // A zero expiry in memory means "not known" and makes token reread the stored expiry.
        memoryExp = 0L;
        memoryAccount = null;
        prefs(ctx)
                .edit()
                .remove(KEY_TOKEN)
                .remove(KEY_EXP)
                .remove(KEY_ACCOUNT)
                .apply();
    }

    public final void clearToken(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        memoryToken = null;
        memoryExp = 0L;
        prefs(ctx)
                .edit()
                .remove(KEY_TOKEN)
                .remove(KEY_EXP)
                .apply();
    }

    public final Boolean getUserEnabled() {
        return userEnabled;
    }

    public final boolean isUserEnabled(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        Boolean memo = userEnabled;
        return memo != null
                ? memo.booleanValue()
                : prefs(ctx).getBoolean(KEY_ENABLED, true);
    }

    public final void save(Context ctx, SiteConfig.Session session, String account) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(account, "account");

        // The key stored is the one derived by CloudSyncLogic.accountKey, not the raw account
        // string.
        String key = CloudSyncLogic.INSTANCE.accountKey(account);

        memoryToken = session.getToken();
        memoryExp = session.getExpiresAtMs();
        memoryAccount = key;

        SharedPreferences.Editor e = prefs(ctx)
                .edit()
                .putString(KEY_ACCOUNT, key)
                .putLong(KEY_EXP, session.getExpiresAtMs());

        String ciphertext = Secrets.INSTANCE.encrypt(session.getToken());

        // If encryption yields null, any older stored ciphertext is removed so it cannot outlive
        // this session; the token still lives in memory for this process.
        if (ciphertext != null) {
            e.putString(KEY_TOKEN, ciphertext);
        } else {
            e.remove(KEY_TOKEN);
        }

        e.apply();
    }

    /**
     * Sets only the cached value, unlike the Context overload, which also persists it. Passing
     * null makes isUserEnabled read the preference again.
     */
    public final void setUserEnabled(Boolean bool) {
        userEnabled = bool;
    }

    public final void setUserEnabled(Context context, boolean z) {
        Intrinsics.checkNotNullParameter(context, "ctx");

        userEnabled = Boolean.valueOf(z);

        prefs(context).edit().putBoolean(KEY_ENABLED, z).apply();
    }

    public final String token(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");

        // An expired session is dropped instead of being returned.
        long exp = memoryExp;
        // A stored expiry of 0 means "no expiry", so the check below is skipped for it.
        Long expiresAt = exp > 0 ? Long.valueOf(exp) : null;
        if (expiresAt == null) {
            expiresAt = Long.valueOf(prefs(ctx).getLong(KEY_EXP, 0L));
        }

        // Example: an expiry of 1000 with the clock at 1500 clears the token and returns null.
        if (
                expiresAt.longValue() > 0 && expiresAt.longValue() < System.currentTimeMillis()
        ) {
            clearToken(ctx);
            return null;
        }

        String memory = memoryToken;
        if (memory != null) return memory;

        String s = prefs(ctx).getString(KEY_TOKEN, null);

        if (s == null) return null;

        String token = Secrets.INSTANCE.decrypt(s);

        if (token == null || StringsKt.isBlank(token)) {
            // Unreadable is not expired: the stored ciphertext is kept.
            return null;
        }

        // The expiry is cached along with the token so later calls skip the preference read.
        memoryToken = token;
        memoryExp = expiresAt.longValue();

        return token;
    }
}
