/*
 * Shared focus handles for the header: one FocusRequester for the profile control and one for the
 * first tab, each created once per process. It also holds a returnTo string that any caller can
 * set and read.
 */
package com.gallera.stream;

import androidx.compose.ui.focus.FocusRequester;

public final class HeaderFocus {
    public static final int $stable;
    public static final HeaderFocus INSTANCE = new HeaderFocus();
    private static final FocusRequester profile = new FocusRequester();
    public static final FocusRequester firstTab = new FocusRequester();
    /**
     * Starts null until something calls setReturnTo.
     */
    public static String returnTo;

    private HeaderFocus() {
    }

    static {
        $stable = 8;
    }

    public final FocusRequester getProfile() {
        return profile;
    }

    public final FocusRequester getFirstTab() {
        return firstTab;
    }

    public final String getReturnTo() {
        return returnTo;
    }

    public final void setReturnTo(String str) {
        returnTo = str;
    }
}
