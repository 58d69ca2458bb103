/*
 * Lists the icons the player chrome can draw, one constant per icon, and exposes them as an
 * immutable entries list in declaration order.
 */
package com.gallera.stream;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The player chrome's icons.
 */
public enum PIcon {
    Play, Pause, Replay, Forward, PrevEp, NextEp,
    AudioSubs, Speed, Episodes, Settings, Channels, Guide,
    StarOn, StarOff, Aspect, External, Check, Chevron, Close,
    ChevLeft, Back, Fwd, Error;

    public static EnumEntries<PIcon> getEntries() { return ENTRIES; }
    private static final EnumEntries<PIcon> ENTRIES = EnumEntriesKt.enumEntries(values());
}
