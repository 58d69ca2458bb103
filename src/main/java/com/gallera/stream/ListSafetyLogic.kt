package com.gallera.stream

/**
 * Rebuild-safe inputs for Compose lazy lists: a fixed copy of the rows to render and one distinct
 * key per row, in the same order, since lazy lists throw on duplicate keys.
 */
object ListSafetyLogic {

    /** An own copy of at most [max] rows, so later changes to [list] can't move rows under the keys. */
    fun <T> snapshot(list: List<T>, max: Int = Int.MAX_VALUE): List<T> =
        if (list.size <= max) list.toList() else list.subList(0, max).toList()

    /** One key per entry, in order; a repeated key gets "#2", "#3"… so every key stays distinct. */
    fun uniqueKeys(keys: List<String>): List<String> {
        val seen = HashSet<String>(keys.size * 2)
        return keys.map { k ->
            var key = k
            var n = 1
            while (!seen.add(key)) key = "$k#${++n}"
            key
        }
    }
}
