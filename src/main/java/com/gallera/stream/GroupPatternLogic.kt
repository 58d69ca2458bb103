package com.gallera.stream

/**
 * Pure detection of repetitive group-name patterns (e.g. `FR-Drama`, `FR|Sport`, `FR:News`)
 * for grouping categories into folders.
 *
 * A category entry becomes part of a folder when its prefix (the part before a `-`, `|`, `:` or `–`)
 * is a short token (2–3 letters) and that token appears in at least [analyze]'s `minSize` categories.
 * Everything else stays in the general flat list.
 */
object GroupPatternLogic {

    data class Split(val prefix: String, val rest: String)

    data class Folder(val prefix: String, val subs: List<Pair<String, String>>)

    /**
     * Two or three ASCII letters, then one of hyphen, pipe, colon or en dash, then a non-empty
     * rest. Surrounding whitespace is trimmed. "FRA-Drama" matches; "FRAN-Drama" does not.
     */
    private val SPLIT = Regex("^\\s*([A-Za-z]{2,3})\\s*(?:-|\\||:|–)\\s*(.+?)\\s*$")

    /** Prefix (uppercased) + the remainder after the separator, or null if the name doesn't match. */
    fun split(category: String): Split? {
        val m = SPLIT.matchEntire(category) ?: return null
        return Split(m.groupValues[1].uppercase(), m.groupValues[2])
    }

    /**
     * Partitions [categories] into (folders, general). A prefix becomes a folder only when it covers
     * at least [minSize] categories; smaller prefixes and all non-matching names remain in the flat
     * general list. Prefixes are compared uppercased, and each folder keeps its sub-categories as
     * (rest, full name) pairs in input order.
     */
    fun analyze(categories: List<String>, minSize: Int = 2): Pair<List<Folder>, List<String>> {
        // Insertion order keeps folders in first-seen prefix order.
        val buckets = LinkedHashMap<String, MutableList<Pair<String, String>>>()
        val general = ArrayList<String>()
        for (c in categories) {
            val s = split(c)
            if (s == null) {
                general.add(c)
                continue
            }
            // Uppercased prefixes let "fr:News" and "FR-Drama" share one bucket.
            buckets.getOrPut(s.prefix) { ArrayList() }.add(s.rest to c)
        }
        val folders = ArrayList<Folder>()
        for ((prefix, subs) in buckets) {
            // With minSize 2, ["FR-A", "FR-B", "DE-C", "News"] gives folder FR and general
            // ["News", "DE-C"]. Undersized buckets are appended after all non-matching names, so
            // general is not in input order.
            if (subs.size >= minSize) {
                folders.add(
                    Folder(
                        prefix = prefix,
                        subs = subs,
                    ),
                )
            } else {
                // Too small to be a folder — keep these in the general list.
                subs.forEach { (_, full) -> general.add(full) }
            }
        }
        return folders to general
    }
}
