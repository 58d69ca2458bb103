package com.gallera.stream

import java.util.TimeZone

/**
 * Per-playlist override of the automatic-refresh plan: a playlist either carries its own
 * Spec or stays [GENERAL] and follows the app-wide plan.
 */
object PlaylistRefreshLogic {

    /** Follow the app-wide plan. */
    const val GENERAL = -1

    /** A playlist's own plan (a subset of [UpdatePlan]). */
    data class Spec(
        val mode: Int = GENERAL,
        val intervalH: Int = 12,   // 1..168
        val hour: Int = 4,
        val minute: Int = 0,
        val dow: Int = 2,
    )

    /** Decode the stored refresh_mode string ("mode,intervalH,hour,minute,dow"). */
    fun decode(s: String?): Spec {
        if (s == null) return Spec()
        val p = s.split(',').map { it.trim().toIntOrNull() }
        /**
         * The string must have exactly five comma-separated fields.
         */
        if (p.size != 5) return Spec()
        /**
         * The return inside this inline lambda leaves decode itself, so a single unparsable field
         * makes the whole string fall back to the default Spec.
         */
        val v = p.map { it ?: return Spec() }
        /**
         * Only modes 0..4 are kept. A stored -1 also lands here, so a general playlist decodes to
         * default values for its other fields.
         */
        if (v[0] !in 0..4) return Spec()
        /**
         * Out-of-range fields are clamped, not rejected: "1,200,25,70,0" decodes to intervalH 168,
         * hour 23, minute 59, dow 1.
         */
        return Spec(
            mode = v[0],
            intervalH = v[1].coerceIn(1, 168),
            hour = v[2].coerceIn(0, 23),
            minute = v[3].coerceIn(0, 59),
            dow = v[4].coerceIn(1, 7),
        )
    }

    /** Encode a Spec to the stored refresh_mode string. */
    fun encode(spec: Spec): String =
        "${spec.mode},${spec.intervalH},${spec.hour},${spec.minute},${spec.dow}"

    /** Whether this playlist carries its own plan (false = general). */
    fun hasOwnPlan(spec: Spec): Boolean = spec.mode != GENERAL

    /** Whether a playlist plan needs its own scheduled job (modes 1..3). */
    fun needsJob(spec: Spec): Boolean = spec.mode in 1..3

    /**
     * Whether a playlist with its own plan is overdue under that plan; a general
     * playlist is never reported as due here.
     */
    fun otherDue(spec: Spec, lastCompletedMs: Long, nextScheduledMs: Long, tz: TimeZone): Boolean =
        hasOwnPlan(spec) && SettingsLogic.refreshDue(
            plan(spec, UpdatePlan(4)), lastCompletedMs, nextScheduledMs, tz)

    /** The effective UpdatePlan: the playlist's own plan, or [general] when [GENERAL]. */
    fun plan(spec: Spec, general: UpdatePlan): UpdatePlan =
        if (spec.mode == GENERAL) general
        else UpdatePlan(spec.mode, spec.intervalH, spec.hour, spec.minute, spec.dow)
}
