package com.gallera.stream

/**
 * Sprachwahl für Ton- und Untertitelspuren: Normalisierung von Sprach-Tags,
 * Erkennung aus Spur-Labels und Speicherformat für TrackMemory.
 */
internal object TrackLogic {
    const val SUB_OFF = 0        // komplett aus
    const val SUB_ALWAYS = 1     // immer (auch Originalsprache)
    const val SUB_FOREIGN = 2    // nur fremdsprachig/übersetzt

    /** ISO 639-2 → primärer 639-1-Code. */
    private val ISO3 = mapOf(
        "ger" to "de", "deu" to "de", "eng" to "en", "tur" to "tr",
        "hrv" to "hr", "scr" to "hr", "srp" to "sr", "scc" to "sr",
        "bos" to "bs", "fre" to "fr", "fra" to "fr", "spa" to "es",
        "ita" to "it", "jpn" to "ja", "kor" to "ko", "por" to "pt",
        "rus" to "ru", "pol" to "pl", "ara" to "ar", "dut" to "nl",
        "nld" to "nl", "chi" to "zh", "zho" to "zh", "hin" to "hi",
        "gre" to "el", "ell" to "el", "alb" to "sq", "sqi" to "sq",
        "rum" to "ro", "ron" to "ro", "hun" to "hu", "cze" to "cs",
        "ces" to "cs",
    )

    fun norm(tag: String?): String? {
        // Only the primary subtag is kept after trimming and lowercasing, so "de-AT" and "pt_BR"
        // become "de" and "pt".
        val t = tag?.trim()?.lowercase()?.substringBefore('-')?.substringBefore('_')
        // Undetermined, multiple and no-language codes count as unknown, just like null or empty.
        if (t.isNullOrEmpty() || t == "und" || t == "mul" || t == "zxx") return null
        // Codes not in ISO3 pass through unchanged, so a three-letter code missing from the map
        // never equals its two-letter form.
        return ISO3[t] ?: t
    }

    /** Wörter aus Spur-Labels ("DEUTSCH", "ENGLISCH") → primärer Code. */
    private val LABEL_LANG = mapOf(
        "deutsch" to "de", "german" to "de", "ger" to "de", "deu" to "de", "de" to "de",
        "english" to "en", "englisch" to "en", "eng" to "en", "en" to "en",
        "japanese" to "ja", "japanisch" to "ja", "jpn" to "ja", "jap" to "ja", "ja" to "ja",
        "french" to "fr", "französisch" to "fr", "franzosisch" to "fr", "fra" to "fr", "fre" to "fr", "fr" to "fr",
        "spanish" to "es", "spanisch" to "es", "spa" to "es", "es" to "es",
        "italian" to "it", "italienisch" to "it", "ita" to "it", "it" to "it",
        "turkish" to "tr", "türkisch" to "tr", "turkisch" to "tr", "tur" to "tr", "tr" to "tr",
        "korean" to "ko", "koreanisch" to "ko", "kor" to "ko", "ko" to "ko",
        "russian" to "ru", "russisch" to "ru", "rus" to "ru", "ru" to "ru",
        "croatian" to "hr", "kroatisch" to "hr", "hrv" to "hr", "hr" to "hr",
        "serbian" to "sr", "serbisch" to "sr", "srp" to "sr", "sr" to "sr",
        "bosnian" to "bs", "bosnisch" to "bs", "bos" to "bs", "bs" to "bs",
        "polish" to "pl", "polnisch" to "pl", "pol" to "pl", "pl" to "pl",
        "arabic" to "ar", "arabisch" to "ar", "ara" to "ar", "ar" to "ar",
    )

    /** Spur → Sprache: zuerst das Tag, sonst das erste bekannte Wort im Label. */
    fun guess(tag: String?, label: String?): String? {
        norm(tag)?.let { return it }
        label ?: return null
        // Words are runs of a-z, umlauts and ß only, so a letter like é splits a word and
        // "français" never matches.
        for (w in label.lowercase().split(Regex("[^a-zäöüß]+"))) {
            // The first known word in label order wins, e.g. "ENGLISCH (Original)" gives "en".
            LABEL_LANG[w]?.let { return it }
        }
        return null
    }

    /** Wunschliste: zuletzt gewählte Sprache, dann Profil, dann Archiv (ohne Duplikate). */
    fun audioPrefs(profile: String, archiv: String, remember: String?): List<String> =
        listOf(norm(remember), norm(profile), norm(archiv)).filterNotNull().distinct()

    /** Untertitel-Bedarf: bei SUB_FOREIGN nötig, sobald die Tonspur
     *  NICHT in {Profil, Archiv} ist; unbekannte Tonspur → keine Untertitel. */
    fun subsWanted(mode: Int, audioLang: String?, profile: String, archiv: String): Boolean {
        if (mode == SUB_OFF) return false
        // Any mode other than SUB_OFF or SUB_ALWAYS behaves as SUB_FOREIGN.
        if (mode == SUB_ALWAYS) return true
        val a = norm(audioLang) ?: return false
        val accepted = listOfNotNull(norm(profile), norm(archiv))
        // If neither preference is recognised, accepted is empty and every known audio language
        // wants subtitles.
        return a !in accepted
    }

    /** Speicherformat "lang|sub" (sub "-" = aus) ↔ Paar. */
    fun encode(lang: String?, sub: String?): String = (lang ?: "") + "|" + (sub ?: "-")
    fun decode(v: String?): Pair<String?, String?>? {
        if (v.isNullOrBlank() || !v.contains('|')) return null
        // encode(null, null) gives "|-", which decodes to (null, null); a blank sub part also
        // reads as off.
        return v.substringBefore('|').ifBlank { null } to
            v.substringAfter('|').let { it.takeIf { s -> s != "-" && s.isNotBlank() } }
    }
}
