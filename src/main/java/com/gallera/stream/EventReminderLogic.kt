package com.gallera.stream

import org.json.JSONArray
import org.json.JSONObject

/** Scheduling decisions for event reminders as pure functions. */
object EventReminderLogic {

    data class Entry(
        val eventId: String,
        val title: String,
        val startMs: Long,
        val endMs: Long = 0L,
        val autoTune: Boolean = false,
        val channelIds: List<String> = emptyList(),
        val leadFired: Boolean = false,
        val startFired: Boolean = false,
    )

    enum class AlarmMode { EXACT, INEXACT }
    enum class Kind { LEAD, START }

    data class Plan(
        val eventId: String,
        val triggerAtMs: Long,
        val requestCode: Int,
        val mode: AlarmMode,
        val kind: Kind,
    )

    /** Slack added to "now" when deciding whether a reminder has come due. */
    const val MIN_LEAD_MS = 2_000L

    /** Default time to keep reminders past their start. */
    const val RETENTION_MS = 6 * 3_600_000L

    /** From API 31 exact alarms need permission; without it, fall back to inexact. */
    fun alarmMode(sdkInt: Int, canScheduleExact: Boolean): AlarmMode =
        if (sdkInt >= 31 && !canScheduleExact) AlarmMode.INEXACT else AlarmMode.EXACT

    fun canRemind(startMs: Long, nowMs: Long): Boolean = startMs > nowMs

    fun planStart(entry: Entry, nowMs: Long, mode: AlarmMode): Plan? {
        if (entry.startMs <= nowMs) return null
        return Plan(entry.eventId, entry.startMs, requestCode(entry.eventId, Kind.START), mode, Kind.START)
    }

    /**
     * The pre-start heads-up, set at least one second from now. Null if lead
     * is disabled or the point has passed.
     */
    fun planLead(entry: Entry, nowMs: Long, mode: AlarmMode, leadLeadMs: Long): Plan? {
        if (entry.startMs <= nowMs) return null
        if (leadLeadMs <= 0L) return null
        // The lead is clamped to at least 1s ahead. With start 10 min away, a 5 min lead fires at
        // 5 min and a 15 min lead fires at 1s. With start 500ms away the 1s clamp passes start, so
        // no lead is planned.
        val triggerAt = maxOf(nowMs + 1_000L, entry.startMs - leadLeadMs)
        // Any lead that lands at or past start is left to the start plan alone.
        if (triggerAt >= entry.startMs) return null
        return Plan(entry.eventId, triggerAt, requestCode(entry.eventId, Kind.LEAD), mode, Kind.LEAD)
    }

    /** One entry expands to at most two independent alarms (request codes
     *  derive from the event id, so setExact and cancel pair up). */
    fun plans(entry: Entry, nowMs: Long, mode: AlarmMode, leadLeadMs: Long): List<Plan> =
        listOfNotNull(
            planLead(entry, nowMs, mode, leadLeadMs),
            planStart(entry, nowMs, mode),
        )

    /** Stable non-negative request code so setExact* and cancel pair up. Start
     *  plans get flipped bits so they never collide with the lead plan's
     *  code for the same event. */
    fun requestCode(eventId: String, kind: Kind): Int {
        // Masking to 30 bits and setting bit 30 keeps the code in 0x40000000..0x7FFFFFFF, so it is
        // always positive. A hash of -1 gives 0x7FFFFFFF for lead and 0x7F00FFFF for start. The
        // XOR leaves bit 30 set and the sign bit clear.
        val base = (eventId.hashCode() and 0x3FFFFFFF) or 0x40000000
        return when (kind) {
            Kind.LEAD -> base
            Kind.START -> base xor 0x00FF0000
        }
    }

    fun action(
        entry: Entry,
        nowMs: Long,
        leadLeadMs: Long,
        autoGlobal: Boolean,
        autoAllowed: Boolean,
    ): Action {
        if (entry.startFired) return Action.NONE
        // A non-positive start is treated as unset, as decode also drops it.
        if (entry.startMs <= 0L) return Action.NONE
        // Events that ended more than 30 min ago get nothing, even if start never fired. An endMs
        // of 0 means no end is known.
        if (entry.endMs > 0L && nowMs > entry.endMs + 30 * 60_000L) return Action.NONE
        // This returns too early even for the lead window. With start=600000 and lead=300000,
        // now=297000 gives 299000 < 300000, so NONE. At now=298000 the check passes.
        if (nowMs + MIN_LEAD_MS < entry.startMs - leadLeadMs) return Action.NONE
        return when {
            // The heads-up fires only while start is still more than MIN_LEAD_MS away and only
            // once.
            nowMs + MIN_LEAD_MS < entry.startMs && !entry.leadFired && leadLeadMs > 0L ->
                Action.LEAD_HEADS_UP
            // Once the lead has fired, this waits for start instead of repeating the heads-up.
            nowMs + MIN_LEAD_MS < entry.startMs -> Action.NONE
            // The per-event flag alone is enough; the global setting also needs autoAllowed.
            shouldAutoTune(autoGlobal, autoAllowed, entry.autoTune) -> Action.AUTO_TUNE
            else -> Action.WATCH_NOW
        }
    }

    enum class Action { NONE, LEAD_HEADS_UP, WATCH_NOW, AUTO_TUNE }

    fun shouldAutoTune(autoGlobal: Boolean, autoAllowed: Boolean, eventFlag: Boolean): Boolean =
        eventFlag || (autoGlobal && autoAllowed)

    /** Next instant the ticker needs to wake, or null. */
    fun nextTriggerMs(entries: List<Entry>, nowMs: Long, leadLeadMs: Long): Long? {
        var best: Long? = null
        for (e in entries) {
            if (e.startFired) continue
            for (t in listOfNotNull(
                if (!e.leadFired && leadLeadMs > 0L) e.startMs - leadLeadMs else null,
                e.startMs,
            )) {
                // Only instants strictly after now count, so a passed lead still leaves its start
                // as a candidate. The result is null when nothing is pending.
                if (t <= nowMs) continue
                if (best == null || t < best) best = t
            }
        }
        return best
    }

    /** Keep only entries whose start lies within the retention window. */
    fun prune(entries: List<Entry>, nowMs: Long, retentionMs: Long = RETENTION_MS): List<Entry> =
        entries.filter { it.startMs > nowMs - retentionMs }

    /** Entries due for a firing now, in insertion order. */
    fun dueNow(
        entries: List<Entry>,
        nowMs: Long,
        leadLeadMs: Long,
        autoGlobal: Boolean,
        autoAllowed: Boolean,
    ): List<Pair<Entry, Action>> = entries.mapNotNull { e ->
        val a = action(e, nowMs, leadLeadMs, autoGlobal, autoAllowed)
        if (a == Action.NONE) null else e to a
    }

    /**
     * Re-tapping with the same auto-tune setting removes the reminder;
     * otherwise the incoming entry replaces any entry for the event.
     */
    fun toggle(current: List<Entry>, incoming: Entry): List<Entry> {
        // Only an entry with the same event and the same autoTune counts as a re-tap. A differing
        // autoTune falls to the replace branch.
        val existing = current.any { it.eventId == incoming.eventId && it.autoTune == incoming.autoTune }
        return if (existing) {
            current.filterNot { it.eventId == incoming.eventId }
        } else {
            // The replacement goes to the end of the list, so it loses its old position.
            current.filterNot { it.eventId == incoming.eventId } + incoming
        }
    }

    fun setAutoTune(entries: List<Entry>, eventId: String, value: Boolean): List<Entry> =
        entries.map { if (it.eventId == eventId) it.copy(autoTune = value) else it }

    fun markLeadFired(entries: List<Entry>, eventId: String): List<Entry> =
        entries.map { if (it.eventId == eventId) it.copy(leadFired = true) else it }

    /** After the start notice the entry is removed. */
    fun markStartFired(entries: List<Entry>, eventId: String): List<Entry> =
        entries.filterNot { it.eventId == eventId }

    fun remove(entries: List<Entry>, eventId: String): List<Entry> =
        entries.filterNot { it.eventId == eventId }

    // JSON persistence of the entry list.

    fun encode(entries: List<Entry>): String = JSONArray().apply {
        entries.forEach { e ->
            put(JSONObject().apply {
                // The keys are short. decode reads the same names, so both must change together.
                put("id", e.eventId)
                put("t", e.title)
                put("s", e.startMs)
                put("e", e.endMs)
                put("a", e.autoTune)
                put("lf", e.leadFired)
                put("sf", e.startFired)
                put("c", JSONArray().apply { e.channelIds.forEach { put(it) } })
            })
        }
    }.toString()

    fun decode(raw: String?): List<Entry> {
        if (raw.isNullOrBlank()) return emptyList()
        // Any parse failure yields an empty list, dropping every stored entry.
        return runCatching {
            val arr = JSONArray(raw)
            buildList {
                for (i in 0 until arr.length()) {
                    // Missing keys default to "", 0 or false. Non-object elements are skipped.
                    val o = arr.optJSONObject(i) ?: continue
                    val id = o.optString("id")
                    // Entries without an id or a positive start are dropped.
                    if (id.isBlank() || o.optLong("s") <= 0L) continue
                    // Blank channel ids are dropped, and a missing array gives an empty list.
                    val channels = o.optJSONArray("c")?.let { c ->
                        buildList { for (j in 0 until c.length()) c.optString(j).takeIf { it.isNotBlank() }?.let(::add) }
                    } ?: emptyList()
                    add(
                        Entry(
                            eventId = id,
                            title = o.optString("t"),
                            startMs = o.optLong("s"),
                            endMs = o.optLong("e"),
                            autoTune = o.optBoolean("a"),
                            channelIds = channels,
                            leadFired = o.optBoolean("lf"),
                            startFired = o.optBoolean("sf"),
                        ),
                    )
                }
            }
        }.getOrDefault(emptyList())
    }

    /**
     * With the window visible and outside the player, only shell-tab routes
     * count as idle; in any other state the user counts as idle.
     */
    fun isIdle(route: String, windowVisible: Boolean, inPlayer: Boolean): Boolean {
        if (windowVisible && !inPlayer) {
            // The route must match one of these names exactly. Sub-routes count as not idle.
            return route in setOf("home", "discover", "events", "reminders", "settings")
        }
        return true
    }
}
