package com.gallera.stream;

import kotlin.UnsignedKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Pure source-of-truth decision for the Sport screen. It only maps already-computed inputs
 *  to a finite {@link Mode} and makes no network call of its own. */
public final class SportProcessingLogic {
public static final int $stable = 0;
public static final String NOTE = "Server data unavailable \u2013 showing results worked out on this device.";
public static final SportProcessingLogic INSTANCE = new SportProcessingLogic();
private SportProcessingLogic() {
}
public static Mode mode(boolean configured, boolean serverDown, boolean hasServerResult, boolean fallbackUsed) {
    // Order matters. Unconfigured always means on-device, and a server result beats a down server.
    if (!configured) return Mode.ON_DEVICE;
    if (hasServerResult) return Mode.SERVER;
    if (serverDown) return Mode.ON_DEVICE;
    // The fallback is offered once. After fallbackUsed is set and no server result arrives, the
    // mode is NOTHING.
    if (!fallbackUsed) return Mode.FALLBACK_ONCE;
    return Mode.NOTHING;
}
public enum Mode {
SERVER,
ON_DEVICE,
FALLBACK_ONCE,
NOTHING;
private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
public static EnumEntries<Mode> getEntries() {
    return $ENTRIES;
}
}
}
