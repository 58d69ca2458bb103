package com.gallera.stream

object LangTagLogic {
    const val NO_LIVE = "~live"
    const val NO_VOD = "~vod"
    const val MERGE_SEASONS = "~merge"
    val PSEUDO = setOf(NO_LIVE, NO_VOD, MERGE_SEASONS)
    const val ADULT = "xxx"
    const val UNKNOWN = "?"

    // Upper-case country or language tag -> language code; "yu" groups the
    // Ex-Yugoslav languages.
    private val CODES = mapOf(
        "DE" to "de", "GER" to "de", "DEU" to "de", "AT" to "de", "CH" to "de",
        "EN" to "en", "ENG" to "en", "UK" to "en", "GB" to "en", "US" to "en", "USA" to "en",
        "TR" to "tr", "TUR" to "tr",
        "AR" to "ar", "ARA" to "ar", "ARB" to "ar",
        "FR" to "fr", "FRA" to "fr", "FRE" to "fr",
        "ES" to "es", "ESP" to "es", "SPA" to "es", "LAT" to "es", "MX" to "es",
        "IT" to "it", "ITA" to "it",
        "NL" to "nl", "NED" to "nl", "DUT" to "nl",
        "PL" to "pl", "POL" to "pl",
        "PT" to "pt", "POR" to "pt", "BR" to "pt",
        "RU" to "ru", "RUS" to "ru",
        "HIN" to "hi",
        "JP" to "ja", "JPN" to "ja", "JAP" to "ja",
        "KR" to "ko", "KOR" to "ko",
        "CN" to "zh", "CHN" to "zh", "ZH" to "zh",
        "ALB" to "sq",
        "EXYU" to "yu", "YU" to "yu", "HR" to "yu", "RS" to "yu", "SRB" to "yu",
        "BA" to "yu", "BIH" to "yu", "SI" to "yu", "MK" to "yu",
        "GR" to "el", "GRE" to "el",
        "RO" to "ro", "ROM" to "ro",
        "HU" to "hu", "HUN" to "hu",
        "CZ" to "cs", "SK" to "cs",
        "SWE" to "sv", "DK" to "da", "DAN" to "da", "NOR" to "nb",
        "FI" to "fi", "FIN" to "fi",
        "IR" to "fa", "PER" to "fa",
        "KURD" to "ku",
        "IL" to "he", "HEB" to "he",
        "UA" to "uk", "UKR" to "uk",
        "BG" to "bg", "BUL" to "bg",
        "AFG" to "fa",
        "PK" to "ur", "URD" to "ur",
        "VN" to "vi",
        "TH" to "th",
        "PH" to "tl"
    )

    // Spelled-out country and language names -> language code.
    private val WORDS = mapOf(
        "GERMAN" to "de", "GERMANY" to "de", "DEUTSCH" to "de", "DEUTSCHE" to "de",
        "DEUTSCHLAND" to "de", "ALLEMAGNE" to "de",
        "ENGLISH" to "en",
        "TURK" to "tr", "TURKISH" to "tr", "TURKIYE" to "tr",
        "TÜRK" to "tr", "TÜRKIYE" to "tr", "TÜRKİYE" to "tr", "TÜRKÇE" to "tr",
        "ARABIC" to "ar", "ARAB" to "ar",
        "FRANCE" to "fr", "FRENCH" to "fr", "FRANÇAIS" to "fr", "FRANCAIS" to "fr",
        "SPAIN" to "es", "SPANISH" to "es", "ESPAÑA" to "es", "ESPANA" to "es",
        "LATINO" to "es", "ESPAÑOL" to "es",
        "ITALIA" to "it", "ITALY" to "it", "ITALIAN" to "it", "ITALIANO" to "it",
        "POLSKA" to "pl", "POLAND" to "pl", "POLISH" to "pl",
        "PORTUGAL" to "pt", "BRASIL" to "pt", "BRAZIL" to "pt",
        "RUSSIA" to "ru", "RUSSIAN" to "ru",
        "INDIA" to "hi", "HINDI" to "hi", "INDIAN" to "hi",
        "JAPAN" to "ja", "JAPANESE" to "ja",
        "KOREA" to "ko", "KOREAN" to "ko",
        "CHINA" to "zh", "CHINESE" to "zh",
        "NETHERLANDS" to "nl", "NEDERLAND" to "nl", "DUTCH" to "nl",
        "ALBANIA" to "sq", "SHQIP" to "sq", "SHQIPTARE" to "sq",
        "BALKAN" to "yu",
        "GREECE" to "el", "GREEK" to "el",
        "ROMANIA" to "ro", "ROMANIAN" to "ro",
        "KURDISH" to "ku", "KURDI" to "ku", "KURDISTAN" to "ku",
        "PERSIAN" to "fa", "IRAN" to "fa", "AFGHAN" to "fa",
        "UKRAINE" to "uk",
        "BULGARIA" to "bg",
        "HUNGARY" to "hu",
        "SWEDEN" to "sv", "DENMARK" to "da", "NORWAY" to "nb", "FINLAND" to "fi",
        "PAKISTAN" to "ur",
        "VIETNAM" to "vi",
        "THAILAND" to "th",
        "PHILIPPINES" to "tl",
    )

    /**
     * Insertion order is kept, so iteration lists languages in this order with ADULT last.
     */
    val NAMES: LinkedHashMap<String, String> = linkedMapOf(
        "de" to "German",
        "en" to "English",
        "tr" to "Türkçe",
        "ar" to "العربية",
        "fr" to "Français",
        "es" to "Español",
        "it" to "Italiano",
        "nl" to "Nederlands",
        "pl" to "Polski",
        "pt" to "Português",
        "ru" to "Русский",
        "hi" to "हिन्दी",
        "ja" to "日本語",
        "ko" to "한국어",
        "zh" to "中文",
        "sq" to "Shqip",
        "yu" to "Ex-YU / Balkan",
        "el" to "Ελληνικά",
        "ro" to "Română",
        "hu" to "Magyar",
        "cs" to "Čeština",
        "sv" to "Svenska",
        "da" to "Dansk",
        "nb" to "Norsk",
        "fi" to "Suomi",
        "fa" to "فارسی",
        "ku" to "Kurdî",
        "he" to "עברית",
        "uk" to "Українська",
        "bg" to "Български",
        "ur" to "اردو",
        "vi" to "Tiếng Việt",
        "th" to "ไทย",
        "tl" to "Filipino",
        ADULT to "18+",
    )

    /**
     * Letters from any script stay inside tokens, so "Türkçe" remains one token.
     */
    private val SPLIT = Regex("[^\\p{L}0-9]+")
    // Joins words like "sci-fi" and "AT&T" and drops apostrophes, so they are
    // not split into tokens that look like language codes ("HI", "AT", "S").
    private val JOINED = Regex("(?i)\\b(sci|hi|lo|wi)[\\s._-]*(fi)\\b|['’`]|\\bAT\\s*&\\s*T\\b")
    /**
     * Skips the regex when none of its trigger characters or "fi" appear; the result is the same
     * either way.
     */
    private fun joinWords(s: String): String = if (
        s.indexOf('-') < 0 && s.indexOf('\'') < 0 && s.indexOf('’') < 0 &&
        s.indexOf('`') < 0 && s.indexOf('&') < 0 && !s.contains("fi", ignoreCase = true)
    ) s else JOINED.replace(s) { m ->
        when {
            // An unmatched group is empty, so a non-empty first group means a "sci-fi"-style
            // match, e.g. "Sci-Fi" becomes "SciFi".
            m.groupValues[1].isNotEmpty() -> m.groupValues[1] + m.groupValues[2]
            // A one-character match can only be an apostrophe, which is dropped.
            m.value.length == 1 -> ""
            else -> "ATT"
        }
    }
    // A 2-4 letter code at the start of a name, followed by "|", ":", "]" or
    // a dash with a space after it. A bare leading token is never a tag.
    private val TAG_START = Regex("^\\W*([A-Za-z]{2,4})\\s*([|:\\]]|[-–]\\s)")
    // A bracketed or piped 2-4 letter code at the end of a name.
    private val TAG_END = Regex("[\\[(|]\\s*([A-Za-z]{2,4})\\s*[\\])|]?\\s*$")

    // Codes that are also ordinary words ("IT", "US", "AT") and so need a
    // stricter delimiter before they count as a language tag.
    private val WORDLIKE = setOf("IT", "US", "AT", "UK", "DE", "ES")
    // A leading code followed by a dash and at least one space.
    private val DASH_TAG = Regex("^\\s*([A-Za-z]{2,4})\\s*[-–]\\s+")

    /**
     * Null or empty input gives an empty set; blank entries are dropped and duplicates collapse.
     */
    fun decode(stored: String?): Set<String> =
        (stored ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    fun detect(title: String): String? {
        if (title.isBlank()) return null
        val tokens = joinWords(title).uppercase().split(SPLIT).filter { it.isNotEmpty() }
        if (tokens.isEmpty()) return null
        // Only the first two tokens are tried as short codes, so a code in the middle of a name,
        // like "Best of UK Drama", is ignored by this step.
        for (t in tokens.take(2)) CODES[t]?.let { return it }
        // A single token was already checked above, so the last token is tried only when it is a
        // different one.
        if (tokens.size > 1) CODES[tokens.last()]?.let { return it }
        // Spelled-out names are matched anywhere, but only after every short-code position has
        // failed.
        for (t in tokens) WORDS[t]?.let { return it }
        return null
    }

    fun detectTagged(title: String): String? {
        TAG_START.find(title)?.let { m ->
            val code = m.groupValues[1].uppercase()
            // Trimming turns the "- " delimiter into "-" so it compares equal to a bare dash.
            val delim = m.groupValues[2].trim()
            // A word-like code before a dash is taken as the word itself.
            val looksLikeWord = (delim == "-" || delim == "–") && code in WORDLIKE
            // A word-like code before a colon counts only when written in
            // upper case.
            val looksLikeCodeFragment = delim == ":" && code in WORDLIKE &&
                m.groupValues[1] != m.groupValues[1].uppercase()
            // When the leading code is rejected or unknown, the end-of-name tag is still tried
            // below.
            if ((!looksLikeWord) && !looksLikeCodeFragment) {
                CODES[code]?.let { return it }
            }
        }
        TAG_END.find(title)?.let { m -> CODES[m.groupValues[1].uppercase()]?.let { return it } }
        return null
    }

    /**
     * Sorting makes equal sets encode to the same string; e.g. {"~live", "de"} gives "de,~live".
     */
    fun encode(tags: Set<String>): String = tags.sorted().joinToString(",")

    /** Whether an item is hidden, given the hidden tags, its language tag and
     *  its content kind -- including the whole-kind pseudo-tag. */
    fun hides(tags: Set<String>, tag: String, kind: Kind): Boolean =
        tag in tags || (if (kind == Kind.LIVE) NO_LIVE else NO_VOD) in tags

    /**
     * Tags without a display name are shown upper-cased, e.g. "~live" becomes "~LIVE".
     */
    fun name(tag: String): String = NAMES[tag] ?: tag.uppercase()

    /**
     * The language tag a new item defaults to: the language found in its
     * title, else the one found in its second string. Adult content is
     * tagged [ADULT]; an item with no language found comes back as [UNKNOWN].
     */
    fun of(title: String, url: String, taggedOnly: Boolean): String {
        // The adult check runs first, so it wins over any language in the title.
        if (ParentalLogic.isAdult(title, "")) return ADULT
        // The second string is consulted only when the title yields nothing.
        val fromTitle = detect(title)
            ?: (if (taggedOnly) detectTagged(url) else detect(url))
        return fromTitle ?: UNKNOWN
    }

    /** Removes a leading "<code> - " language tag from a name. */
    fun stripDashTag(title: String): String {
        // Cheap check so names without a dash never run the regex.
        if (title.indexOf('-') >= 0 || title.indexOf('–') >= 0) {
            DASH_TAG.find(title)?.let { m ->
                val code = m.groupValues[1].uppercase()
                // Word-like codes are kept, so "IT - Crowd" stays whole while "TR - News" becomes
                // "News".
                if (CODES.containsKey(code) && code !in WORDLIKE) {
                    // Cuts after the match, removing the code, the dash and the spaces after it.
                    return title.substring(m.range.last + 1)
                }
            }
        }
        return title
    }
}
