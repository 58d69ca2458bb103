package com.gallera.stream;

import androidx.compose.ui.text.TextStyle;

/** Shared text style for numeric labels. */
public final class PlayerThemeKt {

    /**
     * Built once at class load and shared by every caller.
     */
    private static final TextStyle TNUM = new TextStyle(0L, 0L, null, null, null, 0L, null, null, 0, 0L, 16777151);

    public static final TextStyle getTNUM() { return TNUM; }
}
