/*
 * Translates UI strings into a language from CODES, filling each language's table on first use and
 * caching results. Blocks passed to load are parsed by readKeys into rows keyed by source text:
 * plain sources go into exact, sources with {N} or {#N} placeholders become Pat regexes, and
 * bySource indexes every row. A language's column is filled from the main blocks when translate or
 * prepare first asks for it, then overridden by its loadColumn blocks. lookup recursively tries
 * exact keys, patterns, middle-dot splits and "label: value" splits, and translate memoizes the
 * results per language.
 */
package com.gallera.stream

import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

// UI-Übersetzungs-Engine mit exakter Treffersuche + Muster-Regeln (mit {0}/{1}-Platzhaltern).
object I18nCore {

    // UI languages, index-aligned with NATIVE and the translation columns.
    val CODES = listOf("en", "de", "tr", "bs", "hr", "sr",
        "es", "fr", "it", "nl", "ar", "pl", "zh", "pt")
    val NATIVE = listOf("English", "Deutsch", "Türkçe", "Bosanski", "Hrvatski", "Srpski",
        "Español", "Français", "Italiano", "Nederlands", "العربية", "Polski", "中文", "Português (Brasil)")

    /**
     * One placeholder source: re matches whole strings, and tr is the same row array held in
     * bySource, so later fills update it directly.
     */
    class Pat(
        val src: String,
        val re: Regex,
        val tr: Array<String?>,
        // true, wo in der Quelle {#N} steht: dieses Segment wird nicht rekursiv übersetzt.
        val numeric: BooleanArray
    )

    /**
     * Row arrays are indexed like CODES, and slot 0 holds the source text.
     */
    private val exact = HashMap<String, Array<String?>>()
    private val bySource = HashMap<String, Array<String?>>()
    private val pats = ArrayList<Pat>()
    /**
     * Per-language result cache; translate clears it once it exceeds 6000 entries, and fill or
     * loadColumn clear it when that language's data changes.
     */
    private val memo = Array(CODES.size) { ConcurrentHashMap<String, String>() }
    /**
     * Group 1 is an optional '#' and group 2 the digits, so both {3} and {#3} match.
     */
    private val PH = Regex("\\{(#?)(\\d+)\\}")
    // Gruppen 1-3: Präfix, übersetzbarer Kern, Suffix.
    private val DECO = Regex("")
    /**
     * Matches a middle dot with at least one space on each side.
     */
    private val DOT = Regex(" +\u00b7 +")
    // Alle geladenen Hauptblöcke.
    private val mainBlocks = ArrayList<String>()
    private val newMain = ArrayList<String>()   // noch nicht eingelesene Hauptblöcke
    private val columnBlocks = Array(CODES.size) { ArrayList<String>() }
    // Eine Sprache wird erst bei erster Nutzung gefüllt.
    private val ready = BooleanArray(CODES.size)
    /**
     * Bit i is set once language i is filled, and bit 0 starts set because English is never
     * translated. Being volatile lets translate and prepare test it without the lock.
     */
    @Volatile private var readyMask = 1

    /**
     * Column lines are "source¦translation"; only sources already known through bySource are
     * updated, and lines with an empty translation are skipped.
     */
    private fun applyColumns(i: Int) {
        for (block in columnBlocks[i]) for (ln in block.lines()) {
            if (ln.isBlank() || ln.startsWith("#")) continue
            val c = parts(ln); if (c.size < 2 || c[1].isEmpty()) continue
            bySource[c[0]]?.set(i, c[1])
        }
    }

    @Synchronized
    private fun ensure(i: Int) {
        // Rows must exist before fill can write into them.
        readKeys()
        if (!ready[i]) { fill(i); ready[i] = true; readyMask = readyMask or (1 shl i) }
    }

    // Eine Sprache rechnet nur die Bloecke nach, die spaeter nachgeladen wurden.
    private val filledUpTo = IntArray(CODES.size)

    private fun fill(i: Int, incremental: Boolean = false) {
        // Takes only the blocks added since the last fill; with filledUpTo 3 and 5 blocks, that is
        // the last 2.
        val blocks = if (incremental) mainBlocks.takeLast(mainBlocks.size - filledUpTo[i]) else mainBlocks
        for (block in blocks) for (ln in block.lines()) {
            if (ln.isBlank() || ln.startsWith("#") || '\u00a6' !in ln) continue
            val c = parts(ln); val id = c[0]
            // Croatian (4) and Serbian (5) fall back to the Bosnian column (3) before falling back
            // to the source, while other languages fall back straight to the source.
            val t = if (i == 4 || i == 5) (c.getOrElse(i) { "" }.ifEmpty { c.getOrElse(3) { "" }.ifEmpty { id } }) else c.getOrElse(i) { "" }.ifEmpty { id }
            bySource[id]?.set(i, t)
        }
        filledUpTo[i] = mainBlocks.size
        // Runs after the main columns so that per-language column blocks win.
        applyColumns(i)
        memo[i].clear()
    }

    private fun lookup(s: String, i: Int, depth: Int): String? {
        // Caps recursion through the splitting strategies at five levels.
        if (depth > 4) return null
        exact[s]?.let { return it[i] }
        // Dekorierten Text zerlegen und nur den Kern übersetzen.
        DECO.matchEntire(s)?.let { m ->
            val pre = m.groupValues[1]; val core = m.groupValues[2]; val suf = m.groupValues[3]
            if (core.isNotEmpty() && (pre.isNotEmpty() || suf.isNotEmpty()) && core != s) {
                lookup(core, i, depth + 1)?.let { return pre + it + suf }
            }
        }
        for (pr in pats) {
            val m = pr.re.matchEntire(s) ?: continue
            // A pattern without text for this language is skipped, and the next pattern is tried.
            var tpl = pr.tr[i] ?: continue
            for (k in 0 until m.groupValues.size - 1) {
                var g = m.groupValues[k + 1]
                // Nur Segmente ohne {#N}-Markierung rekursiv nachschlagen; {N} und {#N} werden gleich ersetzt.
                if (k >= pr.numeric.size || !pr.numeric[k]) lookup(g, i, depth + 1)?.let { g = it }
                // Capture groups are taken in the order they appear in the source, so group k
                // fills {k} or {#k} in the template.
                tpl = tpl.replace("{$k}", g).replace("{#$k}", g)
            }
            return tpl
        }
        // An DOT-Treffern zerlegen und die Teile einzeln übersetzen.
        val dot = DOT.findAll(s).toList()
        if (dot.isNotEmpty()) {
            val parts = ArrayList<String>()
            var prev = 0
            for (m in dot) { parts.add(s.substring(prev, m.range.first)); prev = m.range.last + 1 }
            parts.add(s.substring(prev))
            var hits = 0
            val out = parts.map { seg -> lookup(seg, i, depth + 1)?.also { hits++ } ?: seg }
            // The joined text is returned only if at least one part translated; for "A · B" with
            // only A known, the result is "tA · B" with the separators kept as they were.
            if (hits > 0) {
                val b = StringBuilder(out[0])
                for (k in dot.indices) { b.append(dot[k].value); b.append(out[k + 1]) }
                return b.toString()
            }
        }
        // "Label: Wert" an ": " zerlegen und beide Teile übersetzen.
        val idx = s.indexOf(": ")
        // idx > 0 means a string that starts with ": " is not split.
        if (idx > 0) {
            val pre = lookup(s.substring(0, idx), i, depth + 1)
            val post = lookup(s.substring(idx + 2), i, depth + 1)
            if (pre != null || post != null) return (pre ?: s.substring(0, idx)) + ": " + (post ?: s.substring(idx + 2))
        }
        return null
    }

    /**
     * Splits on the broken bar, trims each cell and turns a literal backslash-n into a newline.
     */
    private fun parts(ln: String) = ln.split(*charArrayOf('\u00a6')).map { it.trim().replace("\\n", "\n") }

    private fun readKeys() {
        if (newMain.isNotEmpty()) {
            for (block in newMain) for (line in block.lines()) {
                if (line.isBlank() || line.startsWith("#") || '\u00a6' !in line) continue
                val id = line.substringBefore('\u00a6').trim().replace("\\n", "\n")
                val row = arrayOfNulls<String>(CODES.size); row[0] = id
                if (PH.containsMatchIn(id)) {
                    val rx = StringBuilder("^"); val numSlot = ArrayList<Boolean>()
                    var last = 0
                    for (m in PH.findAll(id)) {
                        rx.append(Pattern.quote(id.substring(last, m.range.first)))
                        // {#N} captures a number with dots or commas, while {N} captures any text
                        // lazily.
                        rx.append(if (m.groupValues[1] == "#") "([0-9][0-9.,]*)" else "(.+?)")
                        numSlot.add(m.groupValues[1] == "#")
                        last = m.range.last + 1
                    }
                    rx.append(Pattern.quote(id.substring(last))).append("$")
                    // A repeated source replaces the earlier pattern, just as a later exact key
                    // overwrites the map entry.
                    pats.removeAll { it.src == id }
                    pats.add(Pat(id, Regex(rx.toString(), RegexOption.DOT_MATCHES_ALL), row, BooleanArray(numSlot.size) { numSlot[it] }))
                } else exact[id] = row
                bySource[id] = row
            }
            newMain.clear()
            // Longer regexes come first, and lookup uses the first pattern that matches.
            if (pats.size > 1) pats.sortByDescending { it.re.pattern.length }
        }
    }

    /**
     * The code must match exactly after lowercasing: "DE" gives 1, while "pt-BR" or an unknown
     * code gives 0.
     */
    fun indexForSystem(lang: String): Int = CODES.indexOf(lang.lowercase()).let { if (it >= 0) it else 0 }

    // Blöcke nachladen. Bereits gefüllte Sprachen werden inkrementell um die neuen Blöcke ergänzt.
    @Synchronized fun load(vararg blocks: String) {
        var anyNew = false
        // The check compares identity, so re-passing the same String instance adds nothing.
        for (b in blocks) if (mainBlocks.none { it === b }) { mainBlocks.add(b); newMain.add(b); anyNew = true }
        if (!anyNew) return
        // While only English is active, parsing waits until the first ensure.
        if (readyMask != 1) { // Nur aktive Nicht-Basissprachen müssen inkrementell nachziehen.
            readKeys()
            for (j in 1 until CODES.size) if (ready[j]) fill(j, incremental = true)
        }
    }

    // Spaltenblöcke für eine einzelne Sprache laden; ist die Sprache schon gefüllt, wirken sie sofort.
    @Synchronized fun loadColumn(index: Int, vararg blocks: String) {
        if (index !in 1 until CODES.size) return
        val target = columnBlocks[index]
        var anyNew = false
        for (b in blocks) if (target.none { it === b }) { target.add(b); anyNew = true }
        // Reapplies every column block for that language, not only the new ones.
        if (anyNew && ready[index]) { applyColumns(index); memo[index].clear() }
    }

    // Eine Sprache vorab füllen.
    fun prepare(index: Int) { if (index in 1 until CODES.size && readyMask and (1 shl index) == 0) ensure(index) }

    /**
     * Counts exact keys plus patterns.
     */
    @Synchronized fun size(): Int { readKeys(); return exact.size + pats.size }

    fun translate(s: String, i: Int): String {
        // English and out-of-range indexes return the input unchanged.
        if (i <= 0 || i >= CODES.size) return s
        if (s.isEmpty()) return s
        if (readyMask and (1 shl i) == 0) ensure(i)
        val c = memo[i]
        c[s]?.let { return it }
        // Under the lock, so a load on another thread cannot change exact or pats mid-lookup.
        val r = synchronized(this) { lookup(s, i, 0) } ?: s
        if (c.size > 6000) c.clear()
        c[s] = r
        return r
    }
}
