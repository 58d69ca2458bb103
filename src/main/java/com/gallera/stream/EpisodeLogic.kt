package com.gallera.stream

import kotlin.math.abs

/**
 * Reine Logik für die Episoden-Auswahl — ohne Android/TV-Abhängigkeiten,
 * damit sie ohne Gerät und ohne UI-Zustand testbar ist.
 *
 * Bildet die Bereiche (Gruppen) einer Staffel, ordnet Nummern Bereichen und
 * TMDB-Staffeln zu und findet Episoden anhand von Staffel/Nummer wieder.
 */
object EpisodeLogic {

    /** Maximale Episoden in einem Bereich, bevor weiter unterteilt wird. */
    const val MAX_GROUP = 100
    /** Bis zu dieser Anzahl bleibt eine Staffel ein einziger Bereich. */
    const val LONG = 60
    /** Zielgröße der automatischen Blöcke beim Unterteilen. */
    const val BLOCK = 30

    /**
     * Ein Eintrag des Dropdowns: Listenindizes [from,to], die Nummern der ersten und
     * letzten Episode, die zugehörige TMDB-Staffel, der Offset zur TMDB-Nummer und
     * ein optionaler Anzeigename.
     */
    data class Group(
        val from: Int,
        val to: Int,
        val firstNum: Int,
        val lastNum: Int,
        val tmdbSeason: Int,
        val offset: Int,
        val name: String?,
    ) {
        /**
         * Tests list indices, not episode numbers.
         */
        fun contains(num: Int) = num in from..to
        val size get() = to - from + 1
    }

    /** Eine TMDB-Staffel: Nummer, Episodenzahl und Name. */
    data class TmdbSeason(val num: Int, val count: Int, val name: String?)

    /**
     * Drops season 0 and seasons with no episodes, so they shift no start offsets.
     */
    private fun real(seasons: List<TmdbSeason>): List<TmdbSeason> =
        seasons.filter { it.num >= 1 && it.count > 0 }.sortedBy { it.num }

    /** TMDB-Basis-Offset jeder Staffel (kumulierte Episodenzahlen über alle Staffeln). */
    fun starts(seasons: List<TmdbSeason>): Map<Int, Int> {
        val map = mutableMapOf<Int, Int>()
        var start = 1
        for (season in real(seasons)) {
            // Example: season 1 with 12 episodes and season 2 with 10 give {1: 1, 2: 13}.
            map[season.num] = start
            start += season.count
        }
        return map
    }

    /**
     * Every season passed in must have a key in starts, or getValue throws. Callers pass only
     * real() seasons.
     */
    private fun seasonOf(seasons: List<TmdbSeason>, starts: Map<Int, Int>, num: Int): TmdbSeason? =
        seasons.firstOrNull { season ->
            val start = starts.getValue(season.num)
            num in start until (start + season.count)
        }

    /**
     * Erkennt eine absolute Episodenzählung des Providers. Nur im Modus 1 und
     * bei mindestens zwei TMDB-Staffeln: die höchste gelieferte Episodennummer
     * liegt jenseits der ERSTEN TMDB-Staffel (mit Toleranz 2).
     */
    fun absolute(episodes: List<Episode>, mode: Int, seasons: List<TmdbSeason>): Boolean {
        if (mode != 1) return false
        val seasons = real(seasons)
        if (seasons.size < 2 || episodes.isEmpty()) return false
        val firstSeasonSize = seasons.first().count
        var maxNum = 0
        for (it in episodes) if (it.num > maxNum) maxNum = it.num
        // Example: the first season has 12 episodes. A highest number of 15 counts as absolute,
        // but 14 does not.
        return maxNum > firstSeasonSize + 2
    }

    /**
     * Sucht das Paar (Staffel, Nummer) in der Episodenliste: zuerst exakt, dann
     * dieselbe Nummer in der niedrigsten Staffel, zuletzt `num` als 1-basierte
     * Position im nach Staffel/Nummer sortierten Katalog. Liefert null, wenn
     * nichts passt.
     */
    fun locate(episodes: List<Episode>, season: Int, num: Int): Pair<Int, Int>? {
        if (num < 1 || episodes.isEmpty()) return null
        var exact: Episode? = null
        for (it in episodes) if (it.season == season) if (it.num == num) { exact = it; break }
        if (exact != null) return Pair(exact.season, exact.num)
        // zweite Chance: gleiche Episodennummer in der niedrigsten Staffel
        var sameNum: Episode? = null
        for (it in episodes) if (it.num == num) { if (sameNum == null || it.season < sameNum.season) sameNum = it }
        if (sameNum != null) return Pair(sameNum.season, sameNum.num)
        // absolute Zählung: num ist die globale Position im flachen Katalog
        val absolute = episodes.sortedWith(compareBy({ it.season }, { it.num })).getOrNull(num - 1)
        return absolute?.let { Pair(it.season, it.num) }
    }

    /** Mapt eine Provider-/globale Nummer auf die TMDB-Nummer. */
    fun tmdbNum(group: Group, globalNum: Int): Int = globalNum - group.offset

    /**
     * Baut die Bereiche einer Staffel. Regeln:
     *  - Absolute Zählung: Episoden werden nach ihrer TMDB-Staffel gruppiert, jede Gruppe je nach Größe unterteilt.
     *  - 1..LONG Episoden: ein einziger Bereich.
     *  - >LONG: in möglichst gleich große Bereiche von etwa BLOCK Episoden.
     *  - Offset nur wenn Basis>1, die erste Nummer der Basis entspricht und die letzte <= Basis+Staffel-Umfang+1 ist.
     */
    fun groups(episodes: List<Episode>, season: Int, mode: Int, seasons: List<TmdbSeason>): List<Group> {
        if (episodes.isEmpty()) return emptyList()
        val starts = starts(seasons)

        if (absolute(episodes, mode, seasons)) {
            val seasons = real(seasons)
            val result = mutableListOf<Group>()
            var i = 0
            while (i < episodes.size) {
                val tmdbSeason = seasonOf(seasons, starts, episodes[i].num)
                var j = i
                // Extends the run while the next episode maps to the same TMDB season. This
                // assumes the list is ordered by number, so each season forms one run. Numbers
                // past every season map to null, which becomes season -1 with offset 0.
                while (j + 1 < episodes.size &&
                    seasonOf(seasons, starts, episodes[j + 1].num)?.num == tmdbSeason?.num
                ) j++
                val offset = tmdbSeason?.let { starts.getValue(it.num) - 1 } ?: 0
                result += split(episodes, i, j, tmdbSeason?.num ?: -1, offset, niceName(tmdbSeason?.name))
                i = j + 1
            }
            return result
        }

        var offset = 0
        val base = starts[season]
        if (base != null) {
            // Cannot fail, because a non-null base means this season passed the real() filter.
            val tmdbSeason = real(seasons).first { it.num == season }
            val end = base + tmdbSeason.count + 1
            // Reads first and last as lowest and highest number, so the episodes must be sorted.
            // Example: base 13 and count 10 give an end of 24. Episodes 13 to 24 get offset 12,
            // while a list starting at 1 keeps offset 0.
            if (base > 1 && episodes.first().num == base && episodes.last().num <= end) offset = base - 1
        }

        val total = episodes.size
        if (total <= LONG) {
            return listOf(Group(0, total - 1, episodes.first().num, episodes.last().num, season, offset, null))
        }
        // Lange Staffeln in gleich große Blöcke aufteilen.
        return split(episodes, 0, total - 1, season, offset, null, BLOCK)
    }

    private fun split(episodes: List<Episode>, from: Int, to: Int, season: Int, offset: Int, name: String?, maxSize: Int = MAX_GROUP): List<Group> {
        val size = to - from + 1
        if (size <= maxSize) {
            return listOf(Group(from, to, episodes[from].num, episodes[to].num, season, offset, name))
        }
        val out = mutableListOf<Group>()
        // Parts is the rounded-up size over BLOCK, even when the limit is MAX_GROUP. Block is then
        // the rounded-up size over parts, so blocks differ by at most a few. Example: 61 episodes
        // gives 3 parts of 21, 21 and 19. 101 episodes gives 4 parts of 26, 26, 26 and 23.
        val parts = (size - 1 + BLOCK) / BLOCK
        val block = (size + parts - 1) / parts
        var idx = from
        while (idx <= to) {
            val end = minOf(idx + block - 1, to)
            out += Group(idx, end, episodes[idx].num, episodes[end].num, season, offset, name)
            idx = end + 1
        }
        return out
    }

    /** Nur benutzerfreundlicher Untertitel; generische "Season N"-Namen werden verworfen. */
    fun niceName(name: String?): String? {
        val trimmed = name?.trim() ?: return null
        if (trimmed.isEmpty() || GENERIC.matches(trimmed)) return null
        return trimmed
    }

    /**
     * Matches only the whole trimmed name. "Staffel 3" is dropped, while "Season 3: Finale" is
     * kept.
     */
    private val GENERIC =
        Regex("""^\s*(season|staffel|temporada|saison|sezon|sezona|stagione|serie)\s*\d+\s*$""", RegexOption.IGNORE_CASE)

    /** Lesbares Label des Dropdown-Kopfes: "1–30 · Name" bzw. "1". */
    fun label(group: Group): String {
        val range = if (group.firstNum == group.lastNum) "${group.firstNum}" else "${group.firstNum}–${group.lastNum}"
        return range + (group.name?.let { " · $it" } ?: "")
    }

    /** Index der Episode mit genau dieser Nummer, sonst der nächstgelegenen. */
    fun indexOfNum(episodes: List<Episode>, num: Int): Int {
        if (episodes.isEmpty()) return -1
        val exact = episodes.indexOfFirst { it.num == num }
        if (exact >= 0) return exact
        // On a tie the lower index wins, because minByOrNull keeps the first minimum.
        return episodes.indices.minByOrNull { abs(episodes[it].num - num) } ?: 0
    }

    /** Sucht den Index des Bereichs, der diesen Listenindex enthält (sonst 0). */
    fun groupOf(groups: List<Group>, num: Int): Int = groups.indexOfFirst { it.contains(num) }.coerceAtLeast(0)
}
