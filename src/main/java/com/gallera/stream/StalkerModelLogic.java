/*
 * Normalises a set-top model name to one of eleven known MAG models, steps through them in order
 * and builds a header value that names the model. Each public method runs its input through clean,
 * so any unknown or null input is treated as MAG250.
 */
package com.gallera.stream;

import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class StalkerModelLogic {

public static final String DEFAULT = "MAG250";
public static final StalkerModelLogic INSTANCE = new StalkerModelLogic();
public static final int $stable = 8;
private static final List<String> MODELS = java.util.Arrays.asList(new String[]{
        DEFAULT,
        "MAG254",
        "MAG256",
        "MAG322",
        "MAG324",
        "MAG349",
        "MAG351",
        "MAG420",
        "MAG424",
        "MAG520",
        "MAG524"
});

private StalkerModelLogic() {
}

public final String clean(String str) {
    if (str != null) {
        // Trimming and upper-casing in Locale.ROOT make " mag322 " match as "MAG322".
        String str2 = StringsKt.trim(str).toString();
        String upperCase = str2.toUpperCase(Locale.ROOT);
        if (MODELS.contains(upperCase)) {
            return upperCase;
        }
    }
    return "MAG250";
}

public final List<String> getMODELS() {
    return MODELS;
}
public final String next(String current) {
    current.getClass();
    List<String> list = MODELS;
    // The modulo wraps the end of the list. MAG524 sits at index 10, and (10 + 1) % 11 = 0 gives
    // MAG250. An unknown model is cleaned to MAG250 first, so it moves on to MAG254.
    return MODELS.get((list.indexOf(clean(current)) + 1) % list.size());
}

public final String xUserAgent(String model) {
    model.getClass();
    // For example, "mag254" gives "Model: MAG254; Link: WiFi".
    return "Model: " + clean(model) + "; Link: WiFi";
}
}
