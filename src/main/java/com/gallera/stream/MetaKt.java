/*
 * JSON readers that return null for a missing key or a JSON null; str also turns a blank string
 * into null.
 */
package com.gallera.stream;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetaKt {
    static final String str(JSONObject json, String key) throws JSONException {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        String string = json.getString(key);
        if (StringsKt.isBlank(string)) {
            return null;
        }
        return string;
    }

    static final Double dbl(JSONObject json, String key) throws JSONException {
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        // getDouble throws JSONException when the value cannot be read as a number.
        return json.getDouble(key);
    }
}
