package com.gallera.stream

import java.util.concurrent.ConcurrentHashMap

/**
 * Bundles the copies of one live channel (same name in SD, HD, FHD, 4K …, same language) so the
 * player can offer them as alternatives, best quality first.
 */
object LiveBundleLogic {
    private val names = ConcurrentHashMap<String, String>()

    private val R8K = Regex("\\b8k\\b", RegexOption.IGNORE_CASE)
    private val R4K = Regex("\\b(4k|uhd|2160p?)\\b", RegexOption.IGNORE_CASE)
    private val R2K = Regex("\\b(2k|1440p?)\\b", RegexOption.IGNORE_CASE)
    private val RFHD = Regex("\\b(fhd|1080[pi]?)\\b", RegexOption.IGNORE_CASE)
    private val RHD = Regex("\\b(hd|720p?)\\b", RegexOption.IGNORE_CASE)
    private val RSD = Regex("\\b(sd|480p?|576p?)\\b", RegexOption.IGNORE_CASE)
    private val RLOW = Regex("\\b(lq|low|360p?|240p?)\\b", RegexOption.IGNORE_CASE)

    /** Channel name without language prefix and quality/technical tags ("DE: Sport 1 FHD" → "sport1"). */
    fun baseName(title: String): String = names[title] ?: EpgMatchLogic.normName(title).also {
        if (names.size < 50_000) names[title] = it
    }

    /** Quality rank, higher is better: 8K 8, 4K 7, 2K 6, FHD 5, HD 4, untagged 3, SD 2, low 1. */
    fun rank(title: String, quality: String?): Int {
        val s = "${quality.orEmpty()} $title"
        return when {
            R8K.containsMatchIn(s) -> 8
            R4K.containsMatchIn(s) -> 7
            R2K.containsMatchIn(s) -> 6
            RFHD.containsMatchIn(s) -> 5
            RHD.containsMatchIn(s) -> 4
            RSD.containsMatchIn(s) -> 2
            RLOW.containsMatchIn(s) -> 1
            else -> 3
        }
    }

    /** Groups the live list by language and base name (best first); fills the base-name memo. */
    fun bundle(live: List<Item>): Map<String, List<Item>> =
        live.filter { it.kind == Kind.LIVE }
            .groupBy { "${it.lang}|${baseName(it.title)}" }
            .filterKeys { !it.endsWith("|") }
            .mapValues { (_, v) -> v.sortedByDescending { rank(it.title, it.quality) } }
}
