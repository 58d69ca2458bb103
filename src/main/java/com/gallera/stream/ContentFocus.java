package com.gallera.stream;

import androidx.compose.ui.focus.FocusRequester;

/* Shared focus target for the content pane, with the tab it belongs to. */
public final class ContentFocus {

    public static final ContentFocus INSTANCE = new ContentFocus();

    /* -1 when no tab is set. */
    public static int tab = -1;

    /**
     * Static fields, so the tab and the requester are shared across screens for the life of the
     * process.
     */
    public static final FocusRequester req = new FocusRequester();

    public final FocusRequester getReq() {
        return req;
    }

    public final int getTab() {
        return tab;
    }

    /**
     * Any int is accepted; there is no range check.
     */
    public final void setTab(int i) {
        tab = i;
    }

    private ContentFocus() {}
}
