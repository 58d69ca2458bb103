package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Perzistence nastavení EPG průvodce (velikost lišt, row-size, hide-past) v [Profiles.sp]
 * pod klíčem gallera_guide. Hodnoty: zoom 0/1/2, row 0/1/2, hide-past bool.
 */
object GuidePrefs {
    /** Persistovaný index velikosti lišt (0..2). Výchozí 2. */
    private val zoomState = mutableIntStateOf(2)
    var zoom: Int
        get() = zoomState.intValue
        set(v) { zoomState.intValue = v }

    /** Persistovaný index počtu programových řádků (0..2). Výchozí 0. */
    private val rowSizeState = mutableIntStateOf(0)
    var rowSize: Int
        get() = rowSizeState.intValue
        set(v) { rowSizeState.intValue = v }

    private val hidePastState = mutableStateOf(false)
    var hidePast: Boolean
        get() = hidePastState.value
        set(v) { hidePastState.value = v }

    private var inited = false

    /** Načte uložená nastavení průvodce (jednou). Bez uloženého = výchozí (zoom 2, row 0, bez skrytí). */
    fun init(ctx: Context) {
        // Runs once per process. Later calls do not reload, so in-memory changes are kept.
        if (inited) return; inited = true
        val sp = Profiles.sp(ctx, "gallera_guide")
        // Jednorázová migrace (ver<2): přepíše uložené zoom na 2 a row na 0.
        if (sp.getInt("ver", 1) < 2) {
            // Overwrites stored zoom and row once. ver is written in the same edit, so this never
            // repeats. apply updates memory at once, so the reads below see 2 and 0.
            sp.edit().putInt("zoom", 2).putInt("row", 0).putInt("ver", 2).apply()
        }
        // Clamps out-of-range stored values, e.g. 5 becomes 2.
        zoom = sp.getInt("zoom", 2).coerceIn(0, 2)
        rowSize = sp.getInt("row", 0).coerceIn(0, 2)
        hidePast = sp.getBoolean("past", false)
    }

    /** Uloží aktuální nastavení (voláno mutacemi v průvodci). */
    fun save(ctx: Context) {
        Profiles.sp(ctx, "gallera_guide").edit()
            .putInt("zoom", zoom).putInt("row", rowSize).putBoolean("past", hidePast).apply()
    }

}
