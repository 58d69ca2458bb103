/*
 * Helpers for reading JSON with org.json: get downloads a URL through Net's client with timeouts 8
 * and 12 and parses the body, logo pulls an image link from an object, and objs keeps the object
 * entries of an array. Failures come back as null or an empty list rather than as exceptions.
 */
package com.gallera.stream;

import kotlin.text.StringsKt;

final class J {
    private J() {}

    public static org.json.JSONObject get(final java.lang.String url) {
        okhttp3.Request req;
        okhttp3.Response resp;

        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            builder.url(url);
            builder.header("User-Agent", "ExampleAgent");
            req = builder.build();
            resp = Net.INSTANCE.withTimeouts(
                    (long) 8, (long) 12).newCall(req).execute();
            org.json.JSONObject obj;
            try {
                String json;

                // A non-2xx status yields null without reading the body.
                if (!resp.isSuccessful()) {
                    obj = null;
                } else {
                    okhttp3.ResponseBody body = resp.body();
                    json = body != null ? body.string() : null;
                    if (json == null) {
                        json = "";
                    }
                    obj = new org.json.JSONObject(json);
                }
            } catch (Throwable t) {
                // On any failure while reading, the response is closed with the error attached and
                // rethrown to the outer catch, which returns null.
                try {
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(resp, t);
                }
            }
            resp.close();
            return obj;
        } catch (Exception e) {
            return null;
        }
    }

    public static java.lang.String logo(org.json.JSONObject obj) {
        Object logo;
        String l;

        // A non-blank "logo" wins; otherwise the "href" of the first "logos" entry is used, and
        // null comes back when neither is present and non-blank.
        if (obj == null
                || (l = obj.optString("logo")) == null
                || (logo = (StringsKt.isBlank(l) ? null : l)) == null) {
            if (obj == null) {
                return null;
            }
            org.json.JSONArray flags = obj.optJSONArray("logos");
            if (flags != null) {
                org.json.JSONObject c = flags.optJSONObject(0);
                if (c == null) {
                    return null;
                }
                String u = c.optString("href");
                if (u == null) {
                    return null;
                }
                logo = StringsKt.isBlank(u) ? null : u;
            } else {
                return null;
            }
        }
        return (String) logo;
    }

    /**
     * A null array gives an empty list, and non-object elements are skipped, so result positions
     * need not match array indexes.
     */
    public static java.util.List<org.json.JSONObject> objs(org.json.JSONArray arr) {
        if (arr == null) return kotlin.collections.CollectionsKt.emptyList();
        java.util.ArrayList<org.json.JSONObject> out = new java.util.ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            org.json.JSONObject o = arr.optJSONObject(i);
            if (o != null) out.add(o);
        }
        return out;
    }

    public static final J INSTANCE = new J();
}
