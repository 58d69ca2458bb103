/*
 * Resolves the active app language to a column of the I18nCore catalog and translates English keys
 * through that column. Dictionaries are registered lazily by the first getIndex call, guarded by a
 * volatile flag and a double-checked lock. Because tr, code, locale, tmdb and prewarm all go
 * through getIndex, registration always happens before any lookup. The column comes from the
 * General language setting, or from the system locale when that setting is blank. code, locale and
 * tmdb then map the column's code to a Locale or a TMDB tag, and load and prewarm durations are
 * kept for diagnostics.
 */
package com.gallera.stream;

/** Active app language. Column 0 holds the English keys, which tr returns unchanged. */
public final class Lang {
    public static final Lang INSTANCE = new Lang();
    private Lang() {}

    /**
     * Volatile so that the unlocked read in ensureLoaded sees the write made at the end of
     * register on another thread.
     */
    private static volatile boolean loaded = false;

    /** Diagnostics: dictionary registration cost and prewarm cost
     *  (ms; 0 = not yet executed). */
    private static volatile long loadMs = 0L;
    /**
     * Stays 0 while the current column is 0, because prewarm only records a duration when it
     * actually prepares a column.
     */
    private static volatile long prewarmMs = 0L;

    public long getLoadMs() { return loadMs; }
    public long getPrewarmMs() { return prewarmMs; }

    /** Falls back to the wall clock if the primary reading throws. */
    private static long nowMs() {
        try {
            // elapsedRealtime is monotonic, so a duration taken between two readings is not
            // disturbed by wall-clock changes.
            return android.os.SystemClock.elapsedRealtime();
        } catch (Throwable t) {
            return System.currentTimeMillis();
        }
    }

    // Registers the dictionaries once (double-checked).
    private void ensureLoaded() {
        // Fast path: once registration has finished, callers return here without taking the lock.
        if (loaded) return;
        // The flag is checked again under the lock, so two threads that both passed the unlocked
        // check still register only once.
        synchronized (this) { if (!loaded) register(); }
    }

    /** Registers all dictionaries; column indices follow I18nCore.CODES. */
    private void register() {
        // Start of the timing that ends in loadMs.
        final long t0 = nowMs();
        I18nCore c = I18nCore.INSTANCE;
        // base dictionaries for all columns (only the tables the tree holds; keys without a
        // text in a language read as English)
        c.load(
                DictWKt.getDictW(),
                DictAKt.getDictA(), DictBKt.getDictB(), DictCKt.getDictC(), DictDKt.getDictD(),
                DictFKt.getDictF(), DictIKt.getDictI(), DictKKt.getDictK(), DictLKt.getDictL(),
                DictMKt.getDictM(), DictOKt.getDictO(), DictPKt.getDictP(),
                DictEn1Kt.getDictEn1(), DictEn2Kt.getDictEn2(), DictEn3Kt.getDictEn3(),
                DictEn4Kt.getDictEn4(), DictPmKt.getDictPm(),
                DictT051Kt.getDictT051(), DictT055Kt.getDictT055(), DictSportKt.getDictSport(),
                DictT031Kt.getDictT031(),
                DictPhoneKt.getDictPhone(), DictT070Kt.getDictT070(), DictT071Kt.getDictT071(),
                DictT078Kt.getDictT078(), DictT079Kt.getDictT079(),
                DictTrailerKt.getDictTrailer(), DictT080Kt.getDictT080(), DictT081Kt.getDictT081());
        {
        // Each column is found by its code in CODES rather than by a fixed number, so these blocks
        // stay correct if the CODES order changes.
        int ol = c.getCODES().indexOf("nl");
        c.loadColumn(ol, DictNl3Kt.getDictNl3(),
            DictNl4Kt.getDictNl4(), DictNl6Kt.getDictNl6(),
            DictEnLangKt.getDictEnNl(),
            DictWKt.getDictNlW(), DictT051Kt.getDictT051Nl(), DictT055Kt.getDictT055Nl(),
            DictT070Kt.getDictT070Nl(), DictT071Kt.getDictT071Nl(), DictT078Kt.getDictT078Nl(),
            DictT079Kt.getDictT079Nl(), DictTrailerKt.getDictTrailerNl(),
            DictT080Kt.getDictT080Nl(), DictT081Kt.getDictT081Nl()); }
        // Arabic column
        {
        int ol = c.getCODES().indexOf("ar");
        c.loadColumn(ol, DictAr2Kt.getDictAr2(), DictAr6Kt.getDictAr6(),
            DictEnLangKt.getDictEnAr(),
            DictT051Kt.getDictT051Ar(), DictT055Kt.getDictT055Ar(),
            DictT070Kt.getDictT070Ar(), DictT071Kt.getDictT071Ar(), DictT078Kt.getDictT078Ar(),
            DictT079Kt.getDictT079Ar(), DictTrailerKt.getDictTrailerAr(),
            DictT080Kt.getDictT080Ar(), DictT081Kt.getDictT081Ar()); }
        // Polish column
        {
        int ol = c.getCODES().indexOf("pl");
        c.loadColumn(ol, DictWKt.getDictPlW(), DictPl1Kt.getDictPl1(), DictPl2Kt.getDictPl2(),
            DictPl3Kt.getDictPl3(), DictPl4Kt.getDictPl4(), DictPl5Kt.getDictPl5(),
            DictPl6Kt.getDictPl6(), DictPl7Kt.getDictPl7(), DictPl8Kt.getDictPl8(),
            DictEnLangKt.getDictEnPl(),
            DictT051Kt.getDictT051Pl(), DictT055Kt.getDictT055Pl(), DictPl9Kt.getDictPl9(),
            DictT070Kt.getDictT070Pl(), DictT071Kt.getDictT071Pl(), DictT078Kt.getDictT078Pl(),
            DictT079Kt.getDictT079Pl(), DictTrailerKt.getDictTrailerPl(),
            DictT080Kt.getDictT080Pl(), DictT081Kt.getDictT081Pl()); }
        // Chinese column
        {
        int oz = c.getCODES().indexOf("zh");
        c.loadColumn(oz, DictT070Kt.getDictT070Zh());
        }
        // sport dictionaries per language
        {
        java.util.List<String> codes = c.getCODES();
        int ol = codes.indexOf("nl");
        c.loadColumn(ol, DictSportNlKt.getDictSportNl(), DictT081Kt.getDictT081Nl());
        int oa = codes.indexOf("ar");
        c.loadColumn(oa, DictT081Kt.getDictT081Ar());
        int ol2 = codes.indexOf("pl");
        c.loadColumn(ol2, DictSportPlKt.getDictSportPl(), DictT081Kt.getDictT081Pl());
        }
        // The Chinese and Portuguese sport tables are loaded into their columns here, on top of
        // the earlier per-language tables.
        c.loadColumn(c.getCODES().indexOf("zh"), DictSportZhKt.getDictSportZh());
        final int opt = c.getCODES().indexOf("pt");
        c.loadColumn(opt, DictSportPtKt.getDictSportPt());
        // Portuguese column
        c.loadColumn(opt, DictPt1Kt.getDictPt1(), DictPt2Kt.getDictPt2(), DictPt6Kt.getDictPt6(),
            DictPt7Kt.getDictPt7(),
            DictT070Kt.getDictT070Pt());
        // Measured before the flag is set, so loadMs is already in place when other threads see
        // loaded as true.
        loadMs = nowMs() - t0;
        // Set last, so the unlocked fast path only opens after every column is filled. If register
        // throws, the flag stays false and the next call retries registration.
        loaded = true;
    }

    /** Current catalog column (0 = English original). A blank setting follows the system language. */
    public int getIndex() {
        // Registration must happen before I18nCore is asked for CODES or a system index.
        ensureLoaded();
        String c = General.INSTANCE.getLang();
        // A blank setting means follow the device, so the JVM default locale's language is passed
        // to I18nCore.
        if (kotlin.text.StringsKt.isBlank(c)) {
            String msgLang = java.util.Locale.getDefault().getLanguage();
            return I18nCore.INSTANCE.indexForSystem(msgLang);
        }
        int ix = I18nCore.INSTANCE.getCODES().indexOf(c);
        // A code that is not in CODES maps to 0, for example a setting of "xx" gives column 0, so
        // tr then returns keys unchanged.
        return ix < 0 ? 0 : ix;
    }

    /** Prepares the current column ahead of use and records how long it took. */
    public static void prewarm() {
        final long t0 = nowMs();
        int ix = INSTANCE.getIndex();
        // Column 0 is skipped because tr returns the English key directly for it and needs no
        // preparation.
        if (ix > 0) { I18nCore.INSTANCE.prepare(ix); prewarmMs = nowMs() - t0; }
    }

    /** ISO 639-1 code of the current column (I18nCore.CODES order). */
    @SuppressWarnings("SpellCheckingInspection")
    public static String code() {
        int ix = INSTANCE.getIndex();
        java.util.List<String> codes = I18nCore.INSTANCE.getCODES();
        return codes.get(ix);
    }

    /** Translate an English catalog key. */
    public static String tr(String en) {
        int ix = INSTANCE.getIndex();
        // Column 0 is the English original, so the key is itself the text and no catalog lookup is
        // done.
        if (ix == 0) return en;
        return I18nCore.INSTANCE.translate(en, ix);
    }

    /** Locale for the current language; languages without a fixed region use their plain tag. */
    @SuppressWarnings({"SpellCheckingInspection", "UseSpecificLanguageRegion"})
    public static java.util.Locale locale() {
        String c = code();
        // Some codes get a fixed region, for example "pt" yields pt-BR and "en" yields en-US.
        switch (c) {
            case "zh": return java.util.Locale.SIMPLIFIED_CHINESE;

            case "sr": {
                // Serbian in Latin script
                java.util.Locale serbianLatin = new java.util.Locale.Builder()
                        .setLanguage("sr")
                        .setScript("Latn")
                        .setRegion("RS")
                        .build();
                return serbianLatin;
            }

            // Bosnian gets region BA and no explicit script.
            case "bs": {
                java.util.Locale serbianLatin = new java.util.Locale.Builder()
                        .setLanguage("bs")
                        .setRegion("BA")
                        .build();
                return serbianLatin;
            }

            case "hr": {
                java.util.Locale croatian = new java.util.Locale.Builder()
                        .setLanguage("hr")
                        .setRegion("HR")
                        .build();
                return croatian;
            }

            case "pt": {
                // Brazilian Portuguese
                java.util.Locale ptBr = new java.util.Locale.Builder()
                        .setLanguage("pt")
                        .setRegion("BR")
                        .build();
                return ptBr;
            }

            case "en": return java.util.Locale.US;
            case "de": return java.util.Locale.GERMANY;
            // Other codes become a plain language locale, for example "pl" becomes
            // forLanguageTag("pl"). Calling code() again repeats the getIndex lookup.
            default: return java.util.Locale.forLanguageTag(code());
        }
    }

    /** TMDB language tag for the current language; en-US by default. */
    public static String tmdb() {
        String c = code();
        // Codes without a case, such as "en" or "ru", fall to en-US.
        return switch (c) {
            case "pl" -> "pl-PL";
            case "nl" -> "nl-NL";
            case "de" -> "de-DE";
            case "fr" -> "fr-FR";
            case "es" -> "es-ES";
            case "it" -> "it-IT";
            case "tr" -> "tr-TR";
            case "bs" -> "bs-BA";
            case "sr" -> "sr-RS";
            case "hr" -> "hr-HR";
            case "pt" -> "pt-BR";
            case "ar" -> "ar-SA";
            case "zh" -> "zh-CN";
            default -> "en-US";
        };
    }
}
