/*
 * Holds the sound-levelling preset names and their help texts as '¦'-separated, newline-terminated
 * tables: one multi-column table and two two-column tables whose rows start with the same English
 * strings. The getters hand out the raw tables. loadAudioLevelTexts feeds the main table to
 * I18nCore.load and each two-column table to I18nCore.loadColumn at the position of its language
 * code in I18nCore's code list. A flag makes every call after the first a no-op.
 */
package com.gallera.stream;

/**
 * Übersetzungen für die Audio-Pegelung: Preset-Namen und Beschreibungen.
 */
public final class DictAudioKt {
    /**
     * Main table with nine '¦'-separated fields per row: English first, then German, Turkish and
     * Croatian, two empty fields, and then Spanish, French and Italian. The string starts with a
     * newline, so the first line is empty. Every row must keep the same field count, because a
     * missing or extra '¦' shifts every later translation in that row into the wrong language
     * column. Two rows hold the long help paragraphs whole, including typographic quotes and
     * dashes, so each is a single line with no newline inside.
     */
    private static final String DictAudio =
            "\n" +
            "Sound levelling¦Ton angleichen¦Ses dengeleme¦Ujednačavanje zvuka¦¦¦Nivelación de sonido¦Égalisation du son¦Livellamento audio\n" +
            "Clear speech¦Klare Sprache¦Net konuşma¦Jasan govor¦¦¦Voz clara¦Voix claire¦Voce chiara\n" +
            "Night mode¦Nachtmodus¦Gece modu¦Noćni način¦¦¦Modo nocturno¦Mode nuit¦Modalità notte\n" +
            "Custom¦Eigene Einstellung¦Özel¦Prilagođeno¦¦¦Personalizado¦Personnalisé¦Personalizzato\n" +
            "Maximum boost¦Maximale Anhebung¦Maksimum artırma¦Maksimalno pojačanje¦¦¦Aumento máximo¦Amplification maximale¦Amplificazione massima\n" +
            "Even out loud and quiet¦Dynamik angleichen¦Yüksek ve alçak sesi dengele¦Izjednači glasno i tiho¦¦¦Igualar fuerte y suave¦Égaliser fort et faible¦Uniforma forte e piano\n" +
            "Boost dialogue¦Dialoge hervorheben¦Diyalogları öne çıkar¦Istakni dijaloge¦¦¦Realzar diálogos¦Renforcer les dialogues¦Esalta i dialoghi\n" +
            "Strong¦Stark¦Güçlü¦Jako¦¦¦Fuerte¦Fort¦Forte\n" +
            "Many channels are mixed quieter than YouTube or Netflix (TV standard −23 LUFS instead of about −16). \u201cStandard\u201d raises quiet channels automatically, evens out loud and quiet parts and makes dialogue a little clearer – without distortion.¦Viele Sender sind leiser gemischt als YouTube oder Netflix (Fernsehnorm −23 LUFS statt etwa −16). \u201eStandard\u201c hebt leise Sender automatisch an, gleicht laute und leise Stellen an und macht Dialoge etwas deutlicher – ohne Übersteuern.¦Birçok kanal YouTube veya Netflix’ten daha düşük seviyede miksajlanır (TV standardı yaklaşık −16 yerine −23 LUFS). \u201cStandart\u201d düşük sesli kanalları otomatik olarak yükseltir, yüksek ve alçak bölümleri dengeler ve diyalogları biraz daha net yapar – bozulma olmadan.¦Mnogi kanali su tiše miksani od YouTubea ili Netflixa (TV norma −23 LUFS umjesto oko −16). \u201eStandardno\u201c automatski pojačava tihe kanale, ujednačava glasne i tihe dijelove i čini dijaloge malo jasnijim – bez izobličenja.¦¦¦Muchos canales están mezclados más bajos que YouTube o Netflix (norma de TV −23 LUFS en lugar de unos −16). \u201cEstándar\u201d sube automáticamente los canales bajos, iguala las partes fuertes y suaves y hace los diálogos un poco más claros, sin distorsión.¦De nombreuses chaînes sont mixées plus bas que YouTube ou Netflix (norme TV −23 LUFS au lieu d’environ −16). « Standard » relève automatiquement les chaînes faibles, égalise les passages forts et faibles et rend les dialogues un peu plus clairs – sans distorsion.¦Molti canali sono mixati a un volume più basso di YouTube o Netflix (norma TV −23 LUFS invece di circa −16). \u201cStandard\u201d alza automaticamente i canali bassi, uniforma le parti forti e deboli e rende i dialoghi un po’ più chiari, senza distorsione.\n" +
            "\u201cClear speech\u201d brings voices further forward. \u201cNight mode\u201d strongly tames loud parts – good for listening quietly. Sound passed through unchanged to a receiver (Dolby, DTS) is not processed.¦\u201eKlare Sprache\u201c hebt Stimmen stärker hervor. \u201eNachtmodus\u201c dämpft laute Stellen stark – gut zum leisen Hören. Wird der Ton unverändert an einen Receiver durchgeleitet (Dolby, DTS), bleibt er unbearbeitet.¦\u201cNet konuşma\u201d sesleri daha fazla öne çıkarır. \u201cGece modu\u201d yüksek bölümleri güçlü şekilde bastırır – sessiz dinlemek için iyidir. Bir alıcıya değiştirilmeden aktarılan ses (Dolby, DTS) işlenmez.¦\u201eJasan govor\u201c jače ističe glasove. \u201eNoćni način\u201c snažno prigušuje glasne dijelove – dobro za tiho slušanje. Zvuk koji se nepromijenjen prosljeđuje risiveru (Dolby, DTS) ne obrađuje se.¦¦¦\u201cVoz clara\u201d resalta más las voces. \u201cModo nocturno\u201d atenúa mucho las partes fuertes, ideal para escuchar a bajo volumen. El sonido que se envía sin cambios a un receptor (Dolby, DTS) no se procesa.¦\u00ab Voix claire \u00bb met davantage les voix en avant. \u00ab Mode nuit \u00bb atténue fortement les passages forts – idéal pour écouter à bas volume. Le son transmis tel quel à un récepteur (Dolby, DTS) n’est pas traité.¦\u201cVoce chiara\u201d mette più in risalto le voci. \u201cModalità notte\u201d attenua molto le parti forti, ideale per ascoltare a basso volume. L’audio inviato invariato a un ricevitore (Dolby, DTS) non viene elaborato.\n";

    /**
     * Two fields per row: the English text, identical to the first field of the matching DictAudio
     * row, and its Dutch translation. The row order and the leading empty line follow DictAudio. A
     * change to an English string in DictAudio must be copied here character for character, curly
     * quotes and dashes included, so that both tables keep the same English text.
     */
    private static final String DictNlAudio =
            "\n" +
            "Sound levelling¦Geluid egaliseren\n" +
            "Clear speech¦Heldere spraak\n" +
            "Night mode¦Nachtmodus\n" +
            "Custom¦Aangepast\n" +
            "Maximum boost¦Maximale versterking\n" +
            "Even out loud and quiet¦Hard en zacht gelijktrekken\n" +
            "Boost dialogue¦Dialogen versterken\n" +
            "Strong¦Sterk\n" +
            "Many channels are mixed quieter than YouTube or Netflix (TV standard −23 LUFS instead of about −16). \u201cStandard\u201d raises quiet channels automatically, evens out loud and quiet parts and makes dialogue a little clearer – without distortion.¦Veel zenders zijn zachter gemixt dan YouTube of Netflix (tv-norm −23 LUFS in plaats van ongeveer −16). \u201eStandaard\u201d versterkt zachte zenders automatisch, trekt harde en zachte passages gelijk en maakt dialogen iets duidelijker – zonder vervorming.\n" +
            "\u201cClear speech\u201d brings voices further forward. \u201cNight mode\u201d strongly tames loud parts – good for listening quietly. Sound passed through unchanged to a receiver (Dolby, DTS) is not processed.¦\u201eHeldere spraak\u201d zet stemmen sterker naar voren. \u201eNachtmodus\u201d dempt harde passages sterk – goed om zacht te luisteren. Geluid dat ongewijzigd naar een receiver gaat (Dolby, DTS) wordt niet bewerkt.\n";

    /**
     * Polish counterpart of DictNlAudio, with the same two-field layout and the same English first
     * fields in the same order. An edit to the English text in DictAudio must be made in this
     * table too.
     */
    private static final String DictPlAudio =
            "\n" +
            "Sound levelling¦Wyrównywanie dźwięku\n" +
            "Clear speech¦Wyraźna mowa\n" +
            "Night mode¦Tryb nocny\n" +
            "Custom¦Własne ustawienie\n" +
            "Maximum boost¦Maksymalne wzmocnienie\n" +
            "Even out loud and quiet¦Wyrównaj głośne i ciche\n" +
            "Boost dialogue¦Wyróżnij dialogi\n" +
            "Strong¦Mocno\n" +
            "Many channels are mixed quieter than YouTube or Netflix (TV standard −23 LUFS instead of about −16). \u201cStandard\u201d raises quiet channels automatically, evens out loud and quiet parts and makes dialogue a little clearer – without distortion.¦Wiele kanałów jest zmiksowanych ciszej niż YouTube czy Netflix (norma telewizyjna −23 LUFS zamiast około −16). \u201eDomyślnie\u201d automatycznie podgłaśnia ciche kanały, wyrównuje głośne i ciche fragmenty i nieco wyraźniej podaje dialogi – bez przesterowania.\n" +
            "\u201cClear speech\u201d brings voices further forward. \u201cNight mode\u201d strongly tames loud parts – good for listening quietly. Sound passed through unchanged to a receiver (Dolby, DTS) is not processed.¦\u201eWyraźna mowa\u201d mocniej wyróżnia głosy. \u201eTryb nocny\u201d mocno wycisza głośne fragmenty – dobre do cichego słuchania. Dźwięk przekazywany bez zmian do amplitunera (Dolby, DTS) nie jest przetwarzany.\n";

    /**
     * Set on the first call to loadAudioLevelTexts and never cleared, so the texts are loaded at
     * most once per process per call path that sees the flag as set. The flag is volatile, so a
     * thread that runs later sees the write made by the thread that loaded.
     */
    private static volatile boolean audioTextsLoaded = false;

    /**
     * Returns the unparsed main table, the same string that loadAudioLevelTexts passes to
     * I18nCore.load.
     */
    public static final String getDictAudio() {
        return DictAudio;
    }

    public static final String getDictNlAudio() {
        return DictNlAudio;
    }

    public static final String getDictPlAudio() {
        return DictPlAudio;
    }

    /** Lädt die Audio-Texte nach (idempotent – ins Hauptdictionary sowie in die Spalten für nl und pl). */
    public static final void loadAudioLevelTexts() {
        // Later calls return here without loading again, so calling the method from more than one
        // start-up path does not load the rows twice.
        if (audioTextsLoaded) return;
        // The flag is set before any loading happens. If one of the I18nCore calls below throws,
        // later calls still return early and do not retry.
        audioTextsLoaded = true;
        // The main table goes in first, so the English keys and the languages in its columns are
        // in place before the Dutch and Polish columns are added.
        I18nCore.INSTANCE.load(DictAudio);
        // The target column is the position of "nl" in I18nCore's code list. The order of that
        // list therefore decides which column receives the Dutch texts.
        int nl = I18nCore.INSTANCE.getCODES().indexOf("nl");
        I18nCore.INSTANCE.loadColumn(nl, DictNlAudio);
        // Same lookup for "pl". Each language has its own table, so Polish and Dutch are loaded
        // separately and the order of these two calls does not matter.
        int pl = I18nCore.INSTANCE.getCODES().indexOf("pl");
        I18nCore.INSTANCE.loadColumn(pl, DictPlAudio);
    }
}
