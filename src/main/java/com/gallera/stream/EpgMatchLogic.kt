package com.gallera.stream

import java.text.Normalizer

// ══════════════════════════════════════════════════════════════════════════
//  Channel ↔ provider-EPG matching. Three tiers:
//
//   1. tvg-id match — the channel's tvg-id, after lowercase/trim and
//      stripping of a trailing "@host" / ".tld" suffix plus all non-word
//      chars, lands on exactly one xmltv id normalized the same way.
//
//   2./3. Name match — the channel name and the xmltv display names are
//      both normalized and joined; only UNIQUE matches are accepted (no
//      picking between several ids with the same name). tvg-id-less items
//      join by name alone.
//
//   Several candidates for one key are only accepted if EXACTLY ONE
//  candidate's id country fits the channel's language (countryFits);
//  otherwise there is no match at all.
//
//  MATCH CONTRACT: a match may only REDIRECT an existing tvg-id or LABEL a
//  tvg-id-less item with an EPG id.
// ══════════════════════════════════════════════════════════════════════════
object EpgMatchLogic {

    /** Lowercase, trailing "@host" and ".tld" stripped, then all non-word chars removed. */
    fun normId(id: String?): String {
        if (id.isNullOrBlank()) return ""
        val t = id.trim().lowercase()
        // Example: "ard.de@sd" loses ".de@sd" and becomes "ard". If stripping leaves nothing, the
        // whole id is kept, and "+" survives the final cleanup.
        return t.replace(ID_END, "").ifEmpty { t }.replace(NON_ALNUM, "")
    }

    private val LEAD = Regex("^\\W*[A-Za-z]{2,4}\\s*(?:[\\])|:]|\\s[-–])\\s*")
    private val MARKS = Regex("\\p{Mn}+")
    private val TECH = Regex(
        "\\b(?:uhd|fhd|hd|sd|4k|8k|hevc|h\\.?26[45]|1080[pi]?|720p?|2160p?|50fps|60fps|raw|backup|vip|multi)\\b")
    private val NON_ALNUM = Regex("[^\\p{L}\\p{N}+]+")
    private val ID_END = Regex("(?:@[^.]*)?(?:\\.[a-z]{2,3})?(?:@[^.]*)?$")

    /** Name → join key: a leading language prefix ("DE:", "FR -") is dropped
     *  when LangTagLogic recognizes it, accents folded, "&" → "and", "ß" → "ss",
     *  provider tech tags ("hevc","fhd",...) and all non-word chars removed. */
    fun normName(name: String?): String {
        if (name.isNullOrBlank()) return ""
        var s = name.trim()
        LEAD.find(s)?.let {
            // The prefix is dropped only when it is recognized as a language and some text follows
            // it; otherwise the name stays whole.
            if (LangTagLogic.detect(it.value) != null && it.range.last + 1 < s.length) s = s.substring(it.range.last + 1)
        }
        // Lowercasing must come first because TECH lists only lowercase tags. Example: "Sky Sport
        // HD" ends as "skysport".
        s = s.lowercase()
        // NFD splits "é" into "e" plus a mark, which is then removed; "ß" has no such split, so it
        // is mapped by hand below.
        s = Normalizer.normalize(s, Normalizer.Form.NFD).replace(MARKS, "")
        s = s.replace("&", " and ").replace("ß", "ss").replace(TECH, " ")
        return s.replace(NON_ALNUM, "").trim()
    }

    /** The minimum a matcher needs per channel. */
    class Channel(val id: String, val name: String, val tvgId: String?, val lang: String?)

    /** redirect: channel tvg-id → xmltv id; byItem: tvg-id-less channel id → xmltv id. */
    class Result(val redirect: Map<String, String>, val byItem: Map<String, String>) {
        val targets: Set<String>
            get() = redirect.values.toSet() + byItem.values
    }

    /** Matches channels against [known] (xmltv id → display names). Tvg-ids
     *  already present in [known], and tvg-ids or channel ids listed in
     *  [skip], are left out. */
    fun match(channels: List<Channel>,
              known: Map<String, List<String>>,
              skip: Set<String> = emptySet()): Result {
        if (known.isEmpty()) return Result(emptyMap(), emptyMap())
        val folded = HashMap<String, String>(known.size * 2)
        // Lowercased keys let a tvg-id match known ids case-insensitively.
        known.keys.forEach { k -> val lk = k.lowercase(); folded[lk] = lk }
        // join maps: normalized id → xmltv ids, normalized name → xmltv ids
        val byN = HashMap<String, MutableSet<String>>()
        val byNp = HashMap<String, MutableSet<String>>()
        known.forEach { (ck, dnames) ->
            val lk = ck.lowercase()
            normId(lk).takeIf { it.isNotEmpty() }
                ?.let { byN.getOrPut(it, ::HashSet).add(lk) }
            dnames.forEach { d ->
                normName(d).takeIf { it.isNotEmpty() }
                    ?.let { byNp.getOrPut(it, ::HashSet).add(lk) }
            }
        }
        // A single candidate is taken regardless of language; several need exactly one country
        // fit, otherwise there is no match.
        fun pick(set: Set<String>?, lang: String?): String? {
            if (set.isNullOrEmpty()) return null
            if (set.size == 1) return set.first()
            val fit = set.filter { countryFits(idCountry(it), lang) }
            return fit.singleOrNull()
        }
        val direct = HashMap<String, String>()
        val byItem = HashMap<String, String>()
        for (ch in channels) {
            val t = ch.tvgId?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
            if (t != null) {
                // tvg-id has EPG directly, is skipped, or is already matched
                if (t in folded || t in skip || t in direct) continue
                // The name join is tried only when the id join is empty or ambiguous.
                val m = pick(byN[normId(t)], ch.lang)
                    ?: pick(byNp[normName(ch.name)], ch.lang) ?: continue
                direct[t] = m
            } else {
                if (ch.id in skip) continue
                val m = pick(byNp[normName(ch.name)], ch.lang) ?: continue
                byItem[ch.id] = m
            }
        }
        return Result(direct, byItem)
    }

    /** "plus.maxdome.de" → "de", "abcdef.com" → "com", otherwise null. */
    fun idCountry(id: String): String? {
        // "sky.co.uk" gives "uk"; an id without a dot yields "", which fails the length check.
        val tld = id.lowercase().substringBefore('@').substringAfterLast('.', "")
        return tld.takeIf { it.length in 2..3 && it.all { c -> c in 'a'..'z' } }
    }

    /** Id country vs channel language: equal, OR a regional-variant
     *  partnership (de↔at/ch, en↔uk/us/gb/ie/ca/au, es↔mx, pt↔br).
     *  Anything else never counts as a fit. */
    fun countryFits(dom: String?, lang: String?): Boolean {
        // An unknown country or language never fits, so ambiguous candidates stay unresolved.
        if (dom == null || lang == null) return false
        if (dom == lang) return true
        // The partnership is one-way: lang "de" accepts dom "at", but lang "at" does not accept
        // "de".
        val partner = when (lang) {
            "de" -> setOf("at", "ch")
            "en" -> setOf("uk", "us", "gb", "ie", "ca", "au")
            "es" -> setOf("mx")
            "pt" -> setOf("br")
            else -> return false
        }
        return dom in partner
    }
}
