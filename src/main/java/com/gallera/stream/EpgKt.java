/*
 * Formats EPG timestamps, given in Unix seconds, as time-of-day strings and day labels, using the
 * locale from Lang and the zone from General. Both public formatters go through fmt. fmt keeps one
 * SimpleDateFormat per pattern and locale in a per-thread map, so formatters are reused without
 * being shared between threads. fmt sets the time zone again on every call, so cached formatters
 * follow a zone change.
 */
package com.gallera.stream;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class EpgKt {
    // Per-thread cache of formatters keyed by "pattern|languageTag".
    private static final ThreadLocal<HashMap<String, SimpleDateFormat>> FMT = new ThreadLocal<HashMap<String, SimpleDateFormat>>() {
        @Override
        public HashMap<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    public static final String hhmm(long j) {
        SettingsLogic settingsLogic = SettingsLogic.INSTANCE;
        General general = General.INSTANCE;
        // Input is in seconds, so it is multiplied by 1000 for Date. The pattern comes from
        // SettingsLogic.timePattern, given the user's time format and the system 24-hour flag.
        String format = fmt(settingsLogic.timePattern(general.getTimeFmt(), general.getSys24())).format(new Date(j * 1000));
        Intrinsics.checkNotNullExpressionValue(format, "fmt(SettingsLogic.timeP…                   ).format(Ms(ts))");
        return format;
    }

    public static final TimeZone epgZone() {
        return General.INSTANCE.zone();
    }

    public static final String dayLabel(long j) {
        Date newDate = new Date(j * 1000);
        // The weekday name comes from a cached formatter. The date part uses the locale's SHORT
        // style (DateFormat style 3) from a new instance, which is given the same zone so both
        // halves name the same day.
        String format = fmt("EEE").format(newDate);
        DateFormat dateInstance = DateFormat.getDateInstance(3, Lang.INSTANCE.locale());
        dateInstance.setTimeZone(epgZone());
        return format + " " + dateInstance.format(newDate);
    }

    private static final SimpleDateFormat fmt(String p) {
        Locale locale = Lang.INSTANCE.locale();
        HashMap<String, SimpleDateFormat> cache = FMT.get();
        Intrinsics.checkNotNull(cache);
        Map<String, SimpleDateFormat> map = cache;
        // The key includes the language tag, so a locale change builds a new formatter instead of
        // reusing one made for the old locale; old entries stay in the map.
        String str = p + "|" + locale.toLanguageTag();
        SimpleDateFormat simpleDateFormat = map.get(str);
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(p, locale);
            map.put(str, simpleDateFormat);
        }
        SimpleDateFormat result = simpleDateFormat;
        // The zone is not part of the key, so without this a cached formatter would keep the zone
        // it was built with.
        result.setTimeZone(epgZone());
        return result;
    }
}
