package com.gallera.stream

import java.util.RandomAccess

/**
 * Memory-light, drop-in replacement for a `List<Episode>` holding a large but uniform
 * episode set. Instead of one object per episode, the whole lane is packed into a few
 * contiguous primitive arrays while still reading as an ordinary `List<Episode>`.
 */
class EpisodeTable private constructor(
    private val packedKeys: IntArray,          // (season shl 16) or episode_num
    private val prefixes: Array<String>,       // interned URL-prefix table
    private val prefixIndex: ByteArray?,       // null = single shared prefix
    private val suffix: String,                // concatenated URL tails
    private val suffixEnds: IntArray,          // cumulative end offsets into [suffix]
    private val qualityCodes: ByteArray,       // index into QUALITIES
    private val variants: Array<List<Variant>?>?, // sparse; null = whole table has none
    val seasonCount: Int,
) : AbstractList<Episode>(), RandomAccess {

    override val size: Int get() = packedKeys.size

    /**
     * Keys pack season in the high 16 bits and num in the low 16; season 2, num 5 is stored as
     * 131077, and ushr 16 and masking with 0xFFFF recover 2 and 5.
     */
    override fun get(index: Int): Episode {
        val k = packedKeys[index]
        val num = k and 0xFFFF
        // Tails are stored back to back, so row i spans from the previous row's end offset, or
        // from 0 for the first row, up to suffixEnds[i].
        val start = if (index == 0) 0 else suffixEnds[index - 1]
        val prefix = prefixes[if (prefixIndex == null) 0 else prefixIndex[index].toInt()]
        return Episode(
            season = k ushr 16,
            num = num,
            // Reconstructed, never stored: [of] only packs rows whose title equals `EpTitles.INSTANCE.of(num)`.
            title = EpTitles.INSTANCE.of(num),
            url = prefix + suffix.substring(start, suffixEnds[index]),
            variants = variants?.get(index) ?: emptyList(),
            quality = QUALITIES[qualityCodes[index].toInt()],
        )
    }

    companion object {
        private val QUALITIES = arrayOf<String?>(null, "HD", "FHD", "4K")
        private fun qCode(q: String?) = QUALITIES.indexOf(q)

        /**
         * Compacts [list] only when it fits the packed layout; anything unusually shaped
         * (huge/negative season or num, a non-template title, an unknown quality, more than
         * 120 distinct URL prefixes) is returned unchanged as the plain [List].
         *
         * @param interner optional pool for the (few) URL-prefix strings — reuses the caller's
         *   canonical instance instead of pinning a second copy in the table.
         */
        fun of(list: List<Episode>, interner: StringPool? = null): List<Episode> {
            if (list.isEmpty()) return emptyList()
            // An already packed table is returned as is rather than packed again.
            if (list is EpisodeTable) return list
            val n = list.size
            val keys = IntArray(n)
            val quals = ByteArray(n)
            val ends = IntArray(n)
            val sb = StringBuilder(n * 12)
            val prefixes = ArrayList<String>(2)
            val pidx = ByteArray(n)
            val seasons = HashSet<Int>()
            var override: Array<List<Variant>?>? = null

            for (i in 0 until n) {
                val e = list[i]
                // Both values must fit in 16 bits for the packing to be lossless; a negative or
                // larger value would bleed into the other half.
                if (e.season !in 0..0xFFFF || e.num !in 0..0xFFFF) return list
                if (e.title != EpTitles.INSTANCE.of(e.num)) return list
                val q = qCode(e.quality)
                if (q < 0) return list
                keys[i] = (e.season shl 16) or e.num
                quals[i] = q.toByte()
                seasons.add(e.season)
                // URL split: interned prefix table + concatenated tails.
                val p = prefixOf(e.url)
                var pi = prefixes.indexOf(p)
                if (pi < 0) {
                    // The limit keeps every prefix index below 128, so it fits a signed byte and
                    // toInt() never goes negative.
                    if (prefixes.size >= 120) return list
                    prefixes.add(interner?.of(p) ?: p)
                    pi = prefixes.size - 1
                }
                pidx[i] = pi.toByte()
                // Only the part after the prefix is appended; a URL without '/' has an empty
                // prefix and is stored whole.
                sb.append(e.url, p.length, e.url.length)
                ends[i] = sb.length
                if (e.variants.isNotEmpty()) {
                    // The variants array is allocated only when some row has variants; otherwise
                    // it stays null and every row reads as emptyList().
                    if (override == null) override = arrayOfNulls(n)
                    override[i] = e.variants
                }
            }
            return EpisodeTable(
                keys, prefixes.toTypedArray(),
                if (prefixes.size == 1) null else pidx,
                sb.toString(), ends, quals, override, seasons.size,
            )
        }

        /** The part of [url] up to and including its last '/'. */
        fun prefixOf(url: String): String = url.substring(0, url.lastIndexOf('/') + 1)
    }
}
