package com.gallera.stream

import java.text.Normalizer
import java.util.Locale

/**
 * Team→VOD-Zuordnung auf dem Gerät: findet VOD-Einträge, deren gefalteter Titel einen Team-Alias
 * als ganzes Wort enthält. Dokus werden getrennt gesammelt, LIVE-Einträge übersprungen.
 */
object TeamVodLogic {

    class Team(val name: String, val short: String)

    /** Das Ergebnis eines Matches: Filme und Dokus, jeweils auf das Limit begrenzt. */
    class Match(val movies: List<Item>, val docs: List<Item>) {
        val isEmpty: Boolean get() = movies.isEmpty() && docs.isEmpty()
    }

    // Alias-Token, die zu vage zum Matching sind.
    private val GENERIC = setOf(
        "united", "city", "club", "fc", "sc", "ac", "real", "giants", "kings", "stars", "wild",
        "heat", "magic", "thunder", "lightning", "jazz", "sun", "sky", "fire", "fever", "storm",
        "dream", "liberty", "mercury", "sparks", "rangers", "royals", "twins", "angels",
        "nationals", "athletics", "pirates", "reds", "rockies", "giants", "jets", "eagles",
        "lions", "bears", "rams", "chiefs", "saints", "titans", "kings", "flames", "rockets",
        "nets", "bulls", "suns", "warriors", "pistons", "hawks", "knicks", "blues", "avalanche",
        "predators", "sharks", "ducks", "panthers", "state", "university", "college", "tigers",
        "wildcats", "bulldogs", "cougars", "eagles", "hurricanes",
    )

    // Feste Zusatz-Aliase; Schlüssel sind gefaltete Teamnamen.
    private val EXTRA = mapOf(
        "liverpool" to listOf("liverpool fc", "anfield", "the reds liverpool"),
        "manchester united" to listOf("man utd", "old trafford"),
        "manchester city" to listOf("man city"),
        "arsenal" to listOf("arsenal fc"),
        "chelsea" to listOf("chelsea fc", "stamford bridge"),
        "tottenham hotspur" to listOf("tottenham"),
        "real madrid" to listOf("bernabeu"),
        "fc barcelona" to listOf("barcelona fc", "camp nou", "barca"),
        "bayern munich" to listOf("fc bayern", "bayern munchen"),
        "houston astros" to listOf("astros"),
        "texas longhorns" to listOf("longhorns", "texas football"),
    )

    /** Erkennt Doku-Einträge an Gruppe oder Titel. */
    private val DOC = Regex("(?i)\\b(doc|docs|documentar\\w*|dokumentation|dokus?)\\b")

    fun fold(s: String): String {
        val n = Normalizer.normalize(s.lowercase(Locale.ROOT), Normalizer.Form.NFD)
        // NFD splits ü into u plus a combining mark, and removing the marks leaves u. Every other
        // run of non-alphanumerics becomes one space, so "Bayern München!" gives "bayern munchen".
        return n.replace(Regex("\\p{M}+"), "")          // Umlaute/Akzente glätten: ü→u
            .replace(Regex("[^a-z0-9]+"), " ").trim()
    }

    private fun addAlias(set: MutableSet<String>, s: String) {
        val f = fold(s)
        // Short or generic tokens such as "fc" or "jazz" never become aliases.
        if (f.length >= 5 && f !in GENERIC) set.add(f)  // nur Aliase ab 5 Zeichen, die nicht generisch sind
    }

    /** Aliase eines Teams: voller Name, Kurzname, letztes Wort, Name ohne Vereinssuffix und Zusatz-Aliase. */
    fun aliases(team: Team): Set<String> {
        val out = mutableSetOf<String>()
        val full = fold(team.name)
        val short = fold(team.short)
        addAlias(out, full)
        // Den Kurznamen nur, wenn er nicht schon der Anfang des vollen Namens ist.
        if (short != full && !full.startsWith("$short ")) addAlias(out, short)
        // Bei mehreren Wörtern das letzte Wort, sofern lang genug und nicht generisch.
        val toks = full.split(' ')
        if (toks.size >= 2) {
            val last = toks.last()
            // The token is already folded, so this applies the addAlias checks inline.
            if (last.length >= 5 && last !in GENERIC) out.add(last)
        }
        // Den Namen ohne Vereinssuffix (fc, afc, cf).
        if (toks.size >= 2 && toks.last() in setOf("fc", "afc", "cf")) {
            addAlias(out, toks.dropLast(1).joinToString(" "))
        }
        // EXTRA keys are folded, so the lookup uses the folded full and short names.
        EXTRA[full]?.forEach { addAlias(out, it) }
        EXTRA[short]?.forEach { addAlias(out, it) }
        // Einwort-Namen zusätzlich mit "fc"-Suffix.
        if (toks.size == 1) addAlias(out, "$full fc")
        return out
    }

    fun hits(hay: String, needles: Collection<String>): Boolean {
        if (needles.isEmpty()) return false
        // Padding with spaces matches whole words only, so "roma" does not hit "romania". Folding
        // left spaces as the only separators.
        val padded = " $hay "
        return needles.any { padded.contains(" $it ") }
    }

    /**
     * The raw group and title are checked case-insensitively, so "Dokumentation" in the group is
     * enough.
     */
    fun isDoc(m: Item): Boolean = DOC.containsMatchIn(m.group) || DOC.containsMatchIn(m.title)

    /**
     * Sucht VOD-Einträge zu den Teams. Filme und Dokus werden getrennt gesammelt, je höchstens
     * [limit]; LIVE-Einträge werden übersprungen, gleiche Titel je Art nur einmal gezählt.
     */
    fun match(items: List<Item>, teams: List<Team>, limit: Int = 40): Match {
        // toSet merges aliases shared by several teams.
        val needles = teams.flatMap { aliases(it) }.toSet()
        if (needles.isEmpty() || items.isEmpty()) return Match(emptyList(), emptyList())
        val filme = ArrayList<Item>()
        val dokus = ArrayList<Item>()
        val seen = HashSet<String>()
        for (m in items) {
            // Scanning stops early only once both lists are full.
            if (filme.size >= limit && dokus.size >= limit) break
            if (m.kind == Kind.LIVE) continue
            val hay = fold(m.title)
            val doc = isDoc(m)
            // The key joins kind and folded title, so the same title under another kind counts
            // again. A title is marked seen even when its list is already full.
            if (hits(hay, needles) && seen.add("${m.kind.name}|$hay")) {
                if (doc) {
                    if (dokus.size < limit) dokus.add(m)
                } else if (filme.size < limit) {
                    filme.add(m)
                }
            }
        }
        return Match(filme, dokus)
    }
}
