/*
 * Keeps a persisted set of ignore rules and decides, for each playlist item, whether it should be
 * hidden. Every change replaces the key set, rebuilds the per-kind lookup index from it, writes
 * the newline-joined set to preferences and increments a Compose state counter, in that order.
 * init loads the stored set. Readers (has, isIgnored, filter) take no lock: they read the current
 * volatile set or index reference, so a concurrent rebuild never shows them a half-built map.
 */
package com.gallera.stream

import android.content.Context

/**
 * "Ignore" is deliberately non-destructive: group membership is indexed and
 * filtered at read time rather than rewriting the playlist cache, so an item
 * can be restored (or the rule edited) without re-importing anything.
 *
 * Keys are stored as `g:KIND|groupName` for group ignores and `t:KIND|TAG`
 * for country-code tag ignores. The in-memory index is derived from the key
 * set and [version] is bumped on every change so an open list re-filters
 * reactively. [tagOf] resolves a playlist item's country tag from its group
 * name, falling back to its title.
 */
object IgnoredGroups {
    private const val PREFS = "gallera_ignored"

    /**
     * Matches a code of 2–5 letters at the start, after optional non-word characters, followed by
     * a bar, colon, closing bracket or a dash plus space; e.g. "|UK| Sports" skips the leading bar
     * and yields "UK".
     */
    private val START = Regex("""^\W*([A-Za-z]{2,5})\s*(?:[|:\]\)]|[-–]\s)""")
    /**
     * Matches a code of 2–4 letters at the end, opened by a bracket, parenthesis or bar; e.g.
     * "Movies (fr)" yields "fr", which tagIn uppercases.
     */
    private val END = Regex("""[\[(|]\s*([A-Za-z]{2,4})\s*[\])|]?\s*$""")

    @Volatile private var keys: Set<String> = emptySet()

    class Index(
        val groups: Map<Kind, Set<String>>,
        val tags: Map<Kind, Set<String>>,
    )
    /**
     * Rebuilt from keys on every change and read as one reference, so each lookup sees a
     * consistent pair of group and tag maps.
     */
    @Volatile private var idx: Index = Index(emptyMap(), emptyMap())

    private fun indexOf(set: Set<String>): Index {
        val g = mutableMapOf<Kind, MutableSet<String>>()
        val t = mutableMapOf<Kind, MutableSet<String>>()
        for (k in set) {
            // Keys must look like "x:KIND|rest"; shorter or malformed entries are skipped rather
            // than failing the load.
            if (k.length < 3 || k[1] != ':') continue
            val bar = k.indexOf('|')
            // A bar before position 3 would leave an empty kind name.
            if (bar < 3) continue
            // Kind names that no longer parse drop out of the index but stay in keys, so they are
            // still persisted.
            val kind = runCatching { Kind.valueOf(k.substring(2, bar)) }.getOrNull() ?: continue
            val rest = k.substring(bar + 1)
            when (k[0]) {
                'g' -> g.getOrPut(kind) { HashSet() }.add(rest)
                't' -> t.getOrPut(kind) { HashSet() }.add(rest)
            }
        }
        return Index(g, t)
    }

    /** Re-filter trigger for any open list. */
    private val versionState = androidx.compose.runtime.mutableIntStateOf(0)
    val version: Int get() = versionState.intValue

    fun bundleKey(kind: Kind, countryCode: String) = "t:${kind.name}|$countryCode"
    fun groupKey(kind: Kind, group: String) = "g:${kind.name}|$group"

    fun init(context: Context) {
        // An empty or missing preference splits into one blank entry, which the filter removes,
        // giving an empty set.
        val loaded = (Profiles.sp(context, PREFS).getString("k", "") ?: "").split("\n").filter { it.isNotBlank() }.toSet()
        // Bumping only on a real difference keeps a repeated init from re-filtering open lists.
        if (loaded != keys) {
            keys = loaded
            idx = indexOf(loaded)
            versionState.intValue++
        }
    }

    fun has(key: String): Boolean = keys.contains(key)

    /** Add or remove one key; bumps [version] so open lists re-filter. */
    fun set(context: Context, key: String, ignored: Boolean) {
        // Adding an existing key or removing an absent one still rewrites the preference and bumps
        // version.
        val next = if (ignored) keys + key else keys - key
        keys = next
        idx = indexOf(next)
        Profiles.sp(context, PREFS).edit().putString("k", next.joinToString("\n")).apply()
        versionState.intValue++
    }

    /** Bulk add/remove (bundle ignore/unignore over many group keys). */
    fun setMany(context: Context, k: Collection<String>, ignored: Boolean) {
        val next = if (ignored) keys + k else keys - k.toSet()
        keys = next
        idx = indexOf(next)
        Profiles.sp(context, PREFS).edit().putString("k", next.joinToString("\n")).apply()
        versionState.intValue++
    }

    /**
     * One-shot commit: apply removals then additions as a SINGLE
     * rebuild/persist/version-bump, so many group writes don't each re-index
     * the whole key set and bump [versionState]. No-op when both sets are
     * empty.
     */
    fun applyDraft(context: Context, add: Set<String>, del: Set<String>) {
        if (add.isEmpty() && del.isEmpty()) return
        // Removals are applied before additions, so a key present in both sets ends up ignored.
        setAll(context, keys - del + add)
    }

    fun isEmpty(): Boolean = keys.isEmpty()
    fun snapshot(): Set<String> = keys
    val size: Int get() = keys.size

    /** Uppercased country tag found in [s], with START tried before END;
     *  null when neither matches. */
    fun tagIn(s: String): String? {
        val code = START.find(s)?.groupValues?.get(1)
            ?: END.find(s)?.groupValues?.get(1) ?: return null
        return code.uppercase()
    }

    /** A playlist item's country tag: the tag of its group name, else the tag
     *  of its title, else "". */
    fun tagOf(item: Item): String = tagIn(item.group) ?: tagIn(item.title) ?: ""

    fun isIgnored(item: Item): Boolean {
        // Fast path: with no rules, no regex work is done.
        if (keys.isEmpty()) return false
        // Local copy, so the group and tag lookups read the same index even if another thread
        // swaps it.
        val v = idx
        v.groups[item.kind]?.let { if (item.group in it) return true }
        val tags = v.tags[item.kind] ?: return false
        // An item with no detectable tag ("" from tagOf) can only be hidden by a group rule.
        val tag = tagOf(item)
        return tag.isNotEmpty() && tag in tags
    }

    /**
     * Filter a grid-ready item list, memoizing the group-name tag (a regex
     * match) once per DISTINCT group name rather than once per item.
     * Result is identical to `filter { !isIgnored(it) }`.
     */
    fun filter(items: List<Item>): List<Item> {
        // Returns the same list instance when nothing is ignored.
        if (keys.isEmpty()) return items
        val v = idx
        val tagCache = HashMap<String, String>()
        return items.filter { item ->
            if (item.group in v.groups[item.kind].orEmpty()) return@filter false
            // Items of a kind that has no tag rules are kept without any regex match.
            val tags = v.tags[item.kind] ?: return@filter true
            // The cache stores "" for groups without a tag; ifEmpty then tries the title for each
            // item, uncached because titles differ. For example, group "Movies" with title "Film
            // [DE]" gives "DE".
            val tag = tagCache.getOrPut(item.group) { tagIn(item.group) ?: "" }
                .ifEmpty { tagIn(item.title) ?: "" }
            tag.isEmpty() || tag !in tags
        }
    }

    /**
     * Persists an empty string, which init reads back as an empty set.
     */
    fun clear(context: Context) = setAll(context, emptySet())

    private fun setAll(context: Context, newKeys: Set<String>) {
        keys = newKeys
        idx = indexOf(newKeys)
        Profiles.sp(context, PREFS).edit().putString("k", newKeys.joinToString("\n")).apply()
        versionState.intValue++
    }
}
