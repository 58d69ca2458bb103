/*
 * Stores a named sublist as key=value lines, with the filter's own encoded text nested under key
 * f, and parses it back.
 */
package com.gallera.stream

/** Una sublista nombrada, definida por un [SublistFilter]. */
data class SublistDef(val name: String, val filter: SublistFilter) {
    fun encode(): String = kv("n" to name, "f" to filter.encode())
    companion object {
        fun decode(s: String?): SublistDef? {
            val m = unkv(s) ?: return null
            val name = m["n"] ?: return null
            // Missing filter text decodes to a default, disabled filter, but a missing name
            // rejects the whole record.
            return SublistDef(name, SublistFilter.decode(m["f"]))
        }
    }
}
