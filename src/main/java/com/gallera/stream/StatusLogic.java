package com.gallera.stream;

import com.android.tools.r8.RecordTag;

import kotlin.text.StringsKt__StringsJVMKt;

/** Pure decision logic for status-driven UI — no android/compose, fully unit-testable on the JVM. */
public final class StatusLogic {

public static final StatusLogic INSTANCE = new StatusLogic();
public static final int $stable = 0;

/** True when [status] describes an in-progress operation (a spinner is warranted). */
public final boolean isBusy(String status) {
    String s = RecordTag.m(status, status);
    // Prefixes match case-sensitively and only at the start. "loading" and "Done loading" are both
    // not busy.
    return StringsKt__StringsJVMKt.startsWith(s, "Loading", false)
        || StringsKt__StringsJVMKt.startsWith(s, "Reading", false)
        || StringsKt__StringsJVMKt.startsWith(s, "Downloading", false)
        || StringsKt__StringsJVMKt.startsWith(s, "Connecting", false)
        || StringsKt__StringsJVMKt.startsWith(s, "Checking", false)
        || StringsKt__StringsJVMKt.startsWith(s, "Saving", false)
        || StringsKt__StringsJVMKt.startsWith(s, "Resuming", false)
        || StringsKt__StringsJVMKt.startsWith(s, "Applying", false)
        || StringsKt__StringsJVMKt.startsWith(s, "Sorting", false);
}

private StatusLogic() {
}
}
