package com.gallera.stream;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class CreditsKt {

    /**
     * Reads a
     * string field tolerantly: returns
     * the value when present and non-blank, null otherwise. */
    static final String s(JSONObject o, String key) {
        // The isNull check keeps an explicit JSON null from coming back as the text "null".
        if (o.has(key) && !o.isNull(key)) {
            String value = o.optString(key);

            return StringsKt.isBlank(value) ? null : value;
        } else {
            return null;
        }
    }
}
