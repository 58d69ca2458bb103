package com.gallera.stream

import java.util.regex.Pattern

/** Cleans provider title/description strings for display. */
object TitleText {

    /** Matches named (&Auml;), decimal (&#228;), and hex (&#xE4;) entities. */
    private val ENTITY_PATTERN =
        Regex("&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|[a-zA-Z]{2,8});")

    private val NAMED = mapOf(
        "amp" to "&", "quot" to "\"", "apos" to "'", "lt" to "<", "gt" to ">",
        "nbsp" to " ", "ndash" to "–", "mdash" to "—", "hellip" to "…",
        "rsquo" to "’", "lsquo" to "‘", "rdquo" to "”", "ldquo" to "“",
        "auml" to "ä", "ouml" to "ö", "uuml" to "ü", "Auml" to "Ä",
        "Ouml" to "Ö", "Uuml" to "Ü", "szlig" to "ß",
        "eacute" to "é", "egrave" to "è", "aacute" to "á", "agrave" to "à",
        "ccedil" to "ç", "ntilde" to "ñ",
    )

    /** Valid Unicode scalar values only (excludes the surrogate range
     *  U+D800..U+DFFF, which are not encodable). */
    private fun codePoint(v: Int): String? {
        if (v !in 32..0x10FFFF) return null
        if (v in 0xD800..0xDFFF) return null
        return String(Character.toChars(v))
    }

    /**
     * Decodes HTML entities. Never returns broken UTF-16: numeric references
     * are range-checked and anything invalid is kept verbatim. Output equals
     * input for clean strings. Two passes so double-encoded entities
     * ("&amp;#39;") resolve too.
     */
    fun decode(text: String): String {
        if (text.indexOf('&') < 0) return text
        var s = text
        repeat(2) {
            if (s.indexOf('&') < 0) return@repeat
            s = ENTITY_PATTERN.replace(s) { m ->
                val name = m.groupValues[1]
                when {
                    name.startsWith("#x") || name.startsWith("#X") ->
                        name.substring(2).toIntOrNull(16)?.let { codePoint(it) } ?: m.value
                    name.startsWith("#") ->
                        name.substring(1).toIntOrNull(10)?.let { codePoint(it) } ?: m.value
                    else -> NAMED[name] ?: m.value
                }
            }
        }
        return s
    }

    /**
     * Trims to a single-card length: collapses whitespace and cuts at the last
     * word boundary before [maxLen] with "…".
     */
    fun short(text: String, maxLen: Int = 250): String {
        val one = text.trim().replace(Regex("\\s+"), " ")
        if (one.length <= maxLen) return one
        val cut = one.substring(0, maxLen - 1)
        val sp = cut.lastIndexOf(' ')
        val head = if (sp > maxLen / 2) cut.substring(0, sp) else cut
        return head.trimEnd(',', ';', ':', '-', ' ') + "…"
    }

    /** A leading language/region tag such as "| RO |", "NL |" or "[CA]",
     *  with the whitespace around it. */
    private val LEAD =
        Regex("^\\s*(?:\\|\\s*[A-Za-z]{2,3}\\s*\\||[A-Za-z]{2,3}\\s*\\||\\[\\s*[A-Za-z]{2,3}\\s*])\\s*")

    /** Decodes entities and strips a leading region/language tag from a title.
     *  If nothing remains after the tag, the decoded title is returned as is. */
    fun title(text: String): String {
        val t = decode(text)
        if (t.indexOf('|') < 0 && t.indexOf('[') < 0) return t
        val m = LEAD.find(t) ?: return t
        return t.substring(m.range.last + 1).trim().ifEmpty { t }
    }
}
