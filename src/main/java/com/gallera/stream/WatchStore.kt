package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf
import org.json.JSONArray
import org.json.JSONObject

/**
 * Device-local watch state. Two jobs:
 * 1. remember where each movie/episode stopped + the stream that played,
 * 2. remember, per series, whether that stop was a finished episode — the
 *    "up next" marker on the series card.
 */
object WatchStore {
    // Observable list of entries.
    val entries = mutableStateListOf<Entry>()                    // newest first

    fun init(context: Context) {
        // Does nothing once the list holds entries, so stored data never replaces entries already
        // in memory. An empty list re-reads storage on each call.
        if (entries.isNotEmpty()) return
        entries.addAll(read(context))
    }

    /** Re-read from storage; the list is only replaced when it changed. */
    fun reload(context: Context) {
        val fresh = read(context)
        // Comparing first avoids clearing and refilling the observable list, and so notifying
        // observers, when storage matches memory.
        if (fresh != entries.toList()) { entries.clear(); entries.addAll(fresh) }
    }

    fun remove(context: Context, itemId: String) {
        if (entries.removeAll { it.itemId == itemId }) persist(context)
    }

    /** Bulk variant of [remove]. */
    fun removeAll(context: Context, ids: Set<String>) {
        // Loads first so the ids are also removed from the stored list when nothing was read yet.
        // remove does not do this.
        init(context)
        if (entries.removeAll { it.itemId in ids }) persist(context)
    }

    fun save(context: Context, entry: Entry, nextUp: Entry? = null) {
        // Private items write neither an entry nor a log line.
        if (PrivateCats.isPrivateId(entry.itemId)) return  // private items: no history entry
        val finished = ResumeLogic.finished(entry.pos, entry.dur)
        val old = entries.firstOrNull { it.itemId == entry.itemId }
        // Example: pos 125000, dur 3600000 gives "125s/3600s". The title is cut to 40 chars.
        val label = "${entry.title.take(40)} #${Stats.takeLast(entry.itemId)} " +
            "${entry.pos / 1000}s/${entry.dur / 1000}s"
        if (!ResumeLogic.shouldSave(old != null, old?.season ?: 0, old?.ep ?: 0,
                entry.season, entry.ep, entry.pos, finished)) {
            if (entry.pos > 5000) ResumeLog.add(context, "skipped: $label")
            return
        }
        // Log meaningful saves only (progress within a session rewrites the entry constantly).
        if (entry.pos > 5000 && (finished || old == null || old.season != entry.season ||
                old.ep != entry.ep || entry.pos - old.pos > 60_000)) {
            val next = if (finished && nextUp != null) "  → up next S${nextUp.season}E${nextUp.ep}" else ""
            ResumeLog.add(context, "${if (finished) "fertig: " else "gemerkt: "}$label$next")
        }
        // Any old entry for this item is always dropped. A finished item with no nextUp leaves no
        // entry at all.
        entries.removeAll { it.itemId == entry.itemId }
        if (!finished) entries.add(0, entry)
        else if (nextUp != null) entries.add(0, nextUp.copy(pos = 0, dur = 0, next = true))   // up-next marker only
        // Inserts go to index 0, so trimming the tail to 30 drops the oldest entries.
        while (entries.size > 30) entries.removeAt(entries.size - 1)
        persist(context)
    }

    /** Where a tap on [entry] should land: series → the entry's episode, movie →
     *  the item's address. Returns title + stream URL (series variant picked with the
     *  stored variant prefs). */
    fun target(context: Context, item: Item, entry: Entry): Pair<String, String> {
        val full = LazySeries.full(item)
        // For non-series items the item's address wins, and the entry's is used only when that is
        // blank.
        if (full.kind != Kind.SERIES) return entry.title to full.url.ifBlank { entry.url }
        // Season/episode come from the entry; entries without them fall back to the
        // SxxEyy in the title. An episode that can't be found plays the stored address.
        var season = entry.season
        var ep = entry.ep
        // Falls back to the title only when both season and episode are 0.
        if (season == 0 && ep == 0) ResumeLogic.seasonEp(entry.title)?.let { season = it.first; ep = it.second }
        val next = full.episodes.find { it.season == season && it.num == ep }
        ResumeLog.add(context, "Resume #${Stats.takeLast(full.id)}: entry S${entry.season}E${entry.ep}" +
            "${if (entry.next) " (next)" else ""} at ${entry.pos / 1000}s → " +
            if (next != null) "playing S${season}E${ep}" else "episode not found, saved address")
        // If the episode is missing, the stored title and address play unchanged.
        val pick = next ?: return entry.title to entry.url
        val (v, q, l) = VariantPref.get(context, full.id)
        return "${full.title} S${season}E${ep}" to
            pickVariant(pick, v, q, l, PlaybackPrefs.cap(context)).url
    }

    private fun persist(context: Context) {
        val arr = JSONArray().also { a -> entries.forEach { a.put(JSONObject()
            .put("i", it.itemId).put("t", it.title).put("u", it.url).put("p", it.pos).put("d", it.dur)
            .put("ts", it.ts).put("s", it.season).put("e", it.ep).put("n", it.next)) } }
        // apply() writes in the background.
        prefs(context).edit().putString("e", arr.toString()).apply()
        CloudSync.noteChange(context)
    }

    private fun read(context: Context): List<Entry> {
        val raw = prefs(context).getString("e", null) ?: return emptyList()
        val out = mutableListOf<Entry>()
        // "s", "e" and "n" are read with opt, so entries lacking them get 0, 0 and false. On a
        // parse error, entries read before the failing one are kept.
        try { JSONArray(raw).let { a -> for (i in 0 until a.length()) a.getJSONObject(i).let {
            out += Entry(it.getString("i"), it.getString("t"), it.getString("u"),
                it.getLong("p"), it.getLong("d"), it.getLong("ts"),
                it.optInt("s"), it.optInt("e"), it.optBoolean("n"))
        } } } catch (_: Exception) {}
        return out
    }

    private fun prefs(context: Context): SharedPreferences = Profiles.sp(context, "gallera_watch")   // per-profile

    data class Entry(val itemId: String, val title: String, val url: String,
                     val pos: Long, val dur: Long, val ts: Long,
                     val season: Int, val ep: Int,
                     val next: Boolean = false)         // true = "up next" card, not a resume point
}

/** Short id tails for the resume log lines. */
internal object Stats {
    fun takeLast(id: String): String = id.takeLast(6)
}
