/*
 * Turns chip clicks into the stored per-section source set and reads that set back. click and
 * clickAll produce new sets, checked renders each chip from a set, effective narrows a section's
 * eligible sources by it, and encode and decode persist it through MultiLogic.
 */
package com.gallera.stream

import kotlin.collections.emptySet

/** Per-section source selection.
 *
 *  STORAGE: empty set = ALL sources, a non-empty set = only those profile
 *  indices. A set holding only the special index [NONE] (never a real profile)
 *  means no source at all. */
object SectionSourceLogic {
    const val SECTION_MOVIES = 1
    const val SECTION_SERIES = 2
    const val SECTION_LIVE = 3
    /**
     * Int.MIN_VALUE can never be a list index, so it cannot collide with a real profile.
     */
    const val NONE = Int.MIN_VALUE

    /** Content modes of a source, as checked by [eligible]. */
    const val MODE_ALL = 0
    const val MODE_LIVE_ONLY = 1
    const val MODE_VOD_ONLY = 2

    /** Should source [profileIdx] show as ticked? Only if both flags hold and the
     *  section is on ALL sources or lists that source. */
    fun checked(enabled: Boolean, available: Boolean, profileIdx: Int, states: Set<Int>): Boolean =
        enabled && available && (states.isEmpty() || profileIdx in states)

    /** Result of one chip click: the new selection and whether the source must be loaded. */
    data class Click(val selection: Set<Int>, val load: Boolean)

    /** One chip click. A source that isn't loaded yet is added (unless the section
     *  is on ALL) and flagged for loading. Otherwise the source is toggled; an empty
     *  result becomes NONE and a result covering every source in [all] becomes ALL. */
    fun click(states: Set<Int>, all: Set<Int>, profileIdx: Int, loaded: Boolean): Click {
        // ALL is expanded to every source so that a toggle removes just one, and NONE is dropped
        // so that toggling starts from an empty base.
        val base = if (states.isEmpty()) all else states - NONE
        if (!loaded) {
            // For example, with states {NONE} and unloaded source 2, base becomes {} and the
            // result is {2} with load set to true.
            return Click(if (states.isNotEmpty()) base + profileIdx else states, true)
        }
        // For example, with all = {0,1,2} and states empty, clicking loaded source 1 gives {0,2};
        // clicking it again gives {0,1,2}, which collapses back to ALL.
        var next = toggle(base, profileIdx)
        if (next.isEmpty()) {
            next = setOf(NONE)
        } else if (next.containsAll(all)) {
            next = emptySet()
        }
        return Click(next, false)
    }

    /** The "all" chip: NONE when [none] is set, otherwise ALL. */
    fun clickAll(none: Boolean): Set<Int> =
        if (none) setOf(NONE) else emptySet()

    /** Is this section still on ALL sources (empty set)? */
    fun isAll(states: Set<Int>): Boolean = states.isEmpty()
    /** Is this section explicitly set to NONE? */
    fun isNone(states: Set<Int>): Boolean = states.contains(NONE) && states.size == 1
    /** Decode a preference string to a row set. */
    fun decode(raw: String?): Set<Int> = MultiLogic.decodeKeys(raw)
    /** Encode a row set back to a preference string. */
    fun encode(set: Collection<Int>): String = MultiLogic.encodeKeys(set)

    /** Indexes of the sources eligible for [section], narrowed to [states] when
     *  that leaves at least one. */
    fun effective(modes: List<Int>, section: Int, states: Set<Int>): Set<Int> {
        // For example, with modes [0,1,2] and SECTION_LIVE, the eligible set is {0,1}; states {2}
        // picks nothing, so {0,1} is returned. The same fallback applies to {NONE}, because NONE
        // is never an index.
        val eligible = modes.indices.filter { eligible(modes[it], section) }.toSet()
        if (states.isNotEmpty()) {
            val picked = eligible.filter { states.contains(it) }.toSet()
            if (picked.isNotEmpty()) return picked
        }
        return eligible
    }

    /** Can a source with [mode] contribute to [section]? Live-only sources have no
     *  movies or series, VOD-only sources have no live channels. */
    fun eligible(mode: Int, section: Int): Boolean = when (section) {
        SECTION_MOVIES, SECTION_SERIES -> mode != MODE_LIVE_ONLY
        SECTION_LIVE -> mode != MODE_VOD_ONLY
        else -> false
    }

    /**
     * This adds the index when it is absent and removes it when present; click applies it to the
     * expanded base, not to the raw stored set.
     */
    fun toggle(states: Set<Int>, profileIdx: Int): Set<Int> =
        if (states.contains(profileIdx)) states - profileIdx else states + profileIdx
}
