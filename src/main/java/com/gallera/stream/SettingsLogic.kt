package com.gallera.stream

import java.util.Calendar
import java.util.TimeZone

/**
 * Settings logic — timezone list, byte formatting, clock pattern, start tab and
 * the auto-refresh schedule math.
 */
object SettingsLogic {
    /** A selectable timezone; an empty [id] means "follow the device". */
    class Zone(val id: String, val label: String)

    /** Selectable zones; the first entry (empty id) follows the device zone. */
    val ZONES: List<Zone> = listOf(
        Zone("", ""),
        Zone("Europe/Berlin", "Berlin · Vienna · Zurich · Zagreb · Belgrade"),
        Zone("Europe/London", "London · Dublin"),
        Zone("Europe/Lisbon", "Lisbon"),
        Zone("Europe/Athens", "Athens · Helsinki · Bucharest"),
        Zone("Europe/Istanbul", "Istanbul · Ankara"),
        Zone("Europe/Moscow", "Moscow"),
        Zone("Asia/Dubai", "Dubai"),
        Zone("Asia/Kolkata", "India"),
        Zone("Asia/Tokyo", "Tokio · Seoul"),
        Zone("Australia/Sydney", "Sydney"),
        Zone("America/Sao_Paulo", "Brasília"),
        Zone("America/New_York", "New York · Toronto"),
        Zone("America/Chicago", "Chicago · Mexiko-Stadt"),
        Zone("America/Los_Angeles", "Los Angeles · Vancouver"),
        Zone("UTC", "UTC"),
    )

    /**
     * The [TimeZone] to format in: the chosen [zoneId], or the device zone
     * when blank. Falls back to the device zone for any unknown or invalid id
     * ([TimeZone.getTimeZone] otherwise silently returns GMT).
     */
    fun zoneOf(zoneId: String): TimeZone {
        if (zoneId.isBlank()) return TimeZone.getDefault()
        val tz = TimeZone.getTimeZone(zoneId)
        /**
         * Comparing ids catches the GMT fallback: a misspelled id such as "Europe/Berln" yields
         * "GMT" and the device zone is used.
         */
        return if (tz.id == zoneId) tz else TimeZone.getDefault()
    }

    /**
     * `SimpleDateFormat` pattern for the clock. 1 = 24h, 0 = follow the
     * phone's 12/24 setting ([system24]), anything else = 12h.
     */
    fun timePattern(style: Int, system24: Boolean): String =
        if (style == 1 || (style == 0 && system24)) "HH:mm" else "h:mm a"

    /** Human byte count (B / KB / MB / GB), locale-aware separator. */
    fun fmtBytes(b: Long): String = when {
        b < 1024 -> "$b B"
        b < 1024 * 1024 -> String.format(Lang.locale(), "%.0f KB", b / 1024.0)
        b < 1024L * 1024 * 1024 -> String.format(Lang.locale(), "%.1f MB", b / (1024.0 * 1024))
        else -> String.format(Lang.locale(), "%.2f GB", b / (1024.0 * 1024 * 1024))
    }

    /** True when [epochSec], rendered in [zone], falls exactly on local midnight. */
    fun isMidnight(epochSec: Long, zone: TimeZone): Boolean {
        val c = Calendar.getInstance(zone).apply { timeInMillis = epochSec * 1000L }
        return c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0
    }

    /**
     * The most recent scheduled fire time at or before [nowMs] for [plan]
     * (mode 2 daily / mode 3 weekly), in [zone].
     */
    fun lastScheduled(plan: UpdatePlan, nowMs: Long, zone: TimeZone): Long {
        val c = Calendar.getInstance(zone).apply { timeInMillis = nowMs }
        // Clamping keeps a bad stored hour or minute from rolling the lenient Calendar into
        // another day.
        c.set(Calendar.HOUR_OF_DAY, plan.hour.coerceIn(0, 23))
        c.set(Calendar.MINUTE, plan.minute.coerceIn(0, 59))
        c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0)
        if (plan.mode == 3) {
            // Days back to the plan's weekday, in Calendar's 1 = Sunday numbering; +7 keeps it
            // non-negative. E.g. Monday (2), dow Friday (6): (2 - 6 + 7) % 7 = 3.
            val delta = (c.get(Calendar.DAY_OF_WEEK) - plan.dow + 7) % 7
            c.add(Calendar.DAY_OF_MONTH, -delta)
        }
        val step = if (plan.mode == 3) 7 else 1
        // If that slot is still ahead of now, step back one period so the result is at or before
        // nowMs.
        while (c.timeInMillis > nowMs) c.add(Calendar.DAY_OF_MONTH, -step)
        return c.timeInMillis
    }

    /**
     * The next scheduled fire time (epoch ms) for [plan], for display; null for
     * modes without a schedule. Never null for interval, daily or weekly.
     */
    fun nextDue(plan: UpdatePlan, lastRun: Long, now: Long, zone: TimeZone): Long? = when (plan.mode) {
        // Without a previous run it is due now; intervals below 1 hour count as 1, e.g. intervalH
        // 6 and a run at 10:00 give 16:00.
        1 -> if (lastRun <= 0L) now else {
            lastRun + (if (plan.intervalH >= 1) plan.intervalH else 1) * 3_600_000L
        }
        2, 3 -> {
            val c = Calendar.getInstance(zone).apply { timeInMillis = lastScheduled(plan, now, zone) }
            // One period after the last slot at or before now, giving the next slot after now.
            c.add(Calendar.DAY_OF_MONTH, if (plan.mode == 3) 7 else 1)
            c.timeInMillis
        }
        else -> null
    }

    /**
     * Whether [plan] is due at [now]. Mode 0 is always due; mode 1 once the hour
     * interval since [lastRun] has passed; daily / weekly once the last scheduled
     * tick lies after [lastRun].
     */
    fun refreshDue(plan: UpdatePlan, lastRun: Long, now: Long, zone: TimeZone): Boolean = when (plan.mode) {
        0 -> true
        // A lastRun later than now also counts as due, so a future timestamp cannot hold refreshes
        // off.
        1 ->
            lastRun <= 0L || now < lastRun ||
                (now - lastRun) >= (if (plan.intervalH >= 1) plan.intervalH else 1) * 3_600_000L
        // E.g. daily at 03:00, last run yesterday 03:05, now 04:00: today's 03:00 slot is after
        // lastRun, so it is due.
        2, 3 -> lastRun < lastScheduled(plan, now, zone)
        else -> false
    }

    /**
     * The bottom-nav tab shown on start, given the persisted [tab] preference:
     * only one of 1..4 that is in [enabled] and not in [hidden]; anything else
     * falls back to tab 0.
     */
    fun resolveStartTab(tab: Int, enabled: List<Int>, hidden: List<Int>): Int =
        if (tab in 1..4 && tab in enabled && tab !in hidden) tab else 0
}
