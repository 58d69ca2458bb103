/*
 * Provides the option lists for the audio, second-audio and subtitle preferences, each entry
 * pairing a language code with an English label. The empty code marks a special first choice in
 * each list. AUDIO2 and SUBS are built from AUDIO by dropping its first entry and putting their
 * own empty-code entry in front, so all three lists offer the same languages in the same order.
 * SUB_MODES holds the three subtitle mode labels.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/** Language choices for the audio and subtitle preferences. */
public final class Langs {
    public static final Langs INSTANCE = new Langs();
    private Langs() {}

    /**
     * The empty-code entry must stay first, because AUDIO2 and SUBS drop exactly one element. For
     * example, AUDIO's 17 entries give 17 each: one special entry plus 16 languages. Static fields
     * initialize in text order, so AUDIO must stay above them.
     */
    public static final List<Pair<String, String>> AUDIO = CollectionsKt.listOf(
        new Pair("", "Automatic"),
        new Pair("de", "German"),
        new Pair("en", "English"),
        new Pair("ja", "Japanese"),
        new Pair("ko", "Korean"),
        new Pair("fr", "French"),
        new Pair("es", "Spanish"),
        new Pair("it", "Italian"),
        new Pair("tr", "Turkish"),
        new Pair("hr", "Croatian"),
        new Pair("sr", "Serbian"),
        new Pair("bs", "Bosnian"),
        new Pair("pt", "Portuguese"),
        new Pair("pl", "Polish"),
        new Pair("ru", "Russian"),
        new Pair("ar", "Arabic"),
        new Pair("nl", "Dutch"));

    public List<Pair<String, String>> getAUDIO() { return AUDIO; }

    /** Second audio language: the same languages, "" = none. */
    public static final List<Pair<String, String>> AUDIO2 = CollectionsKt.plus(
        CollectionsKt.listOf(new Pair<>("", "None")), CollectionsKt.drop(AUDIO, 1));

    public List<Pair<String, String>> getAUDIO2() { return AUDIO2; }

    /** Subtitle language: the same languages, "" = same as the app language. */
    public static final List<Pair<String, String>> SUBS = CollectionsKt.plus(
        CollectionsKt.listOf(new Pair<>("", "Same as app language")), CollectionsKt.drop(AUDIO, 1));

    public List<Pair<String, String>> getSUBS() { return SUBS; }

    public static final List<String> SUB_MODES = CollectionsKt.listOf("Off", "Always on", "Only for foreign audio");

    public List<String> getSUB_MODES() { return SUB_MODES; }
}
