package com.gallera.stream;

import android.net.Uri;

import java.io.File;

/** file:// URLs for local files. */
public final class LiveTimeshiftKt {
    public static final String fileUrl(File f) {
        String uri = Uri.fromFile(f).toString();
        return uri;
    }

}
