/*
 * Fixed set of icon identifiers; getEntries exposes them in declaration order as a list built once
 * when the class loads.
 */
package com.gallera.stream;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum AIcon {
    Play,
    Star,
    StarOutline,
    Check,
    Close,
    Plus,
    Warning,
    Bell,
    BellOff,
    Mic,
    Phone,
    Info,
    Grid,
    Categories,
    Lists,
    Refresh,
    External,
    Up,
    Down,
    Left,
    Right,
    Caret,
    Dot,
    Gear,
    Sparkle,
    Music,
    Tag,
    Live,
    Download,
    Person,
    Lock,
    Storage,
    Pulse,
    Backspace,
    History,
    Tomato,
    Rewind,
    FastForward,
    Catchup,
    Eye,
    EyeOff,
    Globe,
    Edit,
    Heart,
    HeartFilled,
    Sliders,
    Layers;

    public static EnumEntries getEntries() {
        return entries;
    }

    /**
     * Built from values() at class initialization, so adding or reordering constants changes both
     * their ordinals and their positions in this list.
     */
    private static final /* synthetic */ EnumEntries entries =
            EnumEntriesKt.enumEntries(values());
}
