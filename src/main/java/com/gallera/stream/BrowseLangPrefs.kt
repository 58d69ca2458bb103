package com.gallera.stream

import android.content.Context

/** Language filter per kind, kept in its own preferences file. */
object BrowseLangPrefs {
    private fun sp(c: Context) = Profiles.sp(c, "gallera_browselang")
    // Languages present in the given items, most-common first, "?" last.
    fun available(items: List<Item>): List<String> {
        val counts = HashMap<String, Int>()
        // Items whose language is "?" are counted like any other, then moved to the end below.
        for (it in items) counts[it.lang] = (counts[it.lang] ?: 0) + 1
        return counts.entries.filter { it.key != "?" }.sortedByDescending { it.value }.map { it.key } +
            (if (counts.containsKey("?")) listOf("?") else emptyList())
    }
    /**
     * An empty stored string means "no filter" and reads back as null. A null kind uses the "ALL"
     * key.
     */
    fun get(c: Context, kind: Kind?): String? = sp(c).getString(kind?.name ?: "ALL", null)?.takeIf { it.isNotEmpty() }
    fun set(c: Context, kind: Kind?, v: String?) = sp(c).edit().putString(kind?.name ?: "ALL", v ?: "").apply()
}
