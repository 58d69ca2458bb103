/*
 * Pure helpers that turn Sport load flags into screen decisions. They decide whether a load
 * failed, which of four phases to show and whether channel matching should start. A decode wrapper
 * turns bad or blank input into an empty list and does not pass decode's exceptions on.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.UnsignedKt;
import kotlin.collections.EmptyList;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SportLoadLogic {

public static final int $stable = 0;

public static final long DASHBOARD_TIMEOUT_MS = 6000L;
public static final long FETCH_TIMEOUT_MS = 8000L;
public static final SportLoadLogic INSTANCE = new SportLoadLogic();

private SportLoadLogic() {
}

/** A settled load has failed on an error, or when it was attempted and produced no data. */
public final boolean isFailed(boolean attempted, boolean settled, boolean hasData, boolean errored) {
    // Unsettled loads never count as failed. For example, settled, attempted, no data and no error
    // gives true.
    return settled && (errored || (attempted && !hasData));
}
public final List<Object> parseSafely(String raw, Function1<String, ? extends List<Object>> decode) {
    raw.getClass();
    decode.getClass();
    if (!StringsKt.isBlank(raw)) {
        try {
            // Only Exception is caught, so an Error thrown by decode still propagates.
            return (List<Object>) decode.invoke(raw);
        } catch (Exception unused) {
        }
    }
    return (List) EmptyList.INSTANCE;
}
public final Phase phase(boolean refreshing, boolean failed, boolean empty) {
    // The checks run in this order on purpose. Refreshing wins over every other flag, and a
    // failure that still has data shows READY rather than ERROR.
    if (refreshing) return Phase.LOADING;
    if (failed && empty) return Phase.ERROR;
    if (empty)       return Phase.EMPTY;
    return Phase.READY;
}
public final boolean shouldMatchChannels(boolean hasLoaded, boolean refreshing) {
    // Matching runs only before the first load and while nothing is refreshing.
    return !hasLoaded && !refreshing;
}

public enum Phase {
LOADING,
READY,
EMPTY,
ERROR;
private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
public static EnumEntries<Phase> getEntries() {
    return $ENTRIES;
}
}
}
