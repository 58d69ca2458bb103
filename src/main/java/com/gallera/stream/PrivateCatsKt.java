/*
 * Flips whether a category of a given Kind is private, saves the new value and shows a long toast
 * describing the new state.
 */
package com.gallera.stream;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

/** Toggles a category's private flag and tells the user about the new state. */
public final class PrivateCatsKt {
    public static final void privateToggle(@NonNull Context context, @NonNull Kind kind, @NonNull String category) {
        if (context == null) throw new NullPointerException("context");
        if (kind == null) throw new NullPointerException("kind");
        if (category == null) throw new NullPointerException("category");
        // The stored flag is negated, so repeated calls alternate; the message passes through
        // Lang.INSTANCE.tr before display.
        boolean now = !PrivateCats.INSTANCE.isPrivate(kind, category);
        PrivateCats.INSTANCE.set(context, kind, category, now);
        Toast.makeText(context, Lang.INSTANCE.tr(now
                ? "Category is private: no history, only visible in this category."
                : "Category is no longer private."), 1).show();
    }

}
