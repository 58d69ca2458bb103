package com.gallera.stream;

import kotlin.text.StringsKt;

/**
 * Playlist log-in data entered on a phone: either a playlist URL, or an
 * Xtream host, user name and password.
 */
public final class PhoneInput {
    private final String url;
    private final String host;
    private final String user;
    private final String pass;

    /**
     * No validation is done. host, user and pass are kept even when a URL is present.
     */
    public PhoneInput(String url, String host, String user, String pass) {
        this.url = url;
        this.host = host;
        this.user = user;
        this.pass = pass;
    }

    /** True when no URL was given, so host, user and pass apply (Xtream). */
    public boolean isXtream() {
        // Blank means empty or whitespace only, so a URL of spaces still selects Xtream.
        return StringsKt.isBlank(url);
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }
}
