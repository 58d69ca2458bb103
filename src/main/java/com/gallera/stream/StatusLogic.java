package com.gallera.stream;

import kotlin.text.StringsKt;

/** Pure decision logic for status-driven UI — no android/compose, fully unit-testable on the JVM. */
public final class StatusLogic {

public static final StatusLogic INSTANCE = new StatusLogic();
public static final int $stable = 0;

/** True when [status] describes an in-progress operation (a spinner is warranted). */
public final boolean isBusy(String status) {
    status.getClass();
    String s = StringsKt.trim(status).toString();
    // Prefixes match case-sensitively and only at the start. "loading" and "Done loading" are both
    // not busy.
    return StringsKt.startsWith(s, "Loading", false)
        || StringsKt.startsWith(s, "Reading", false)
        || StringsKt.startsWith(s, "Downloading", false)
        || StringsKt.startsWith(s, "Connecting", false)
        || StringsKt.startsWith(s, "Checking", false)
        || StringsKt.startsWith(s, "Saving", false)
        || StringsKt.startsWith(s, "Resuming", false)
        || StringsKt.startsWith(s, "Applying", false)
        || StringsKt.startsWith(s, "Sorting", false);
}

private StatusLogic() {
}
}
