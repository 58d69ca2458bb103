/*
 * Keeps the sidebar position and label flag as Compose state, so readers recompose on change, and
 * persists both in the "gallera_side" preferences. init loads the stored values; set updates the
 * state and writes it back; align turns the position into a layout alignment.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment

object SidebarPrefs {
    const val LEFT = 0; const val RIGHT = 1; const val TOP = 2
    val POS_NAMES = listOf("Left", "Right", "Top")
    private var posState by mutableIntStateOf(LEFT)
    private var labelsState by mutableStateOf(false)
    val pos: Int get() = posState
    val labels: Boolean get() = labelsState
    private fun setPos(v: Int) { posState = v }
    private fun setLabels(v: Boolean) { labelsState = v }
    /**
     * Omitted arguments keep the current values. The clamped position is what gets saved, so
     * newPos 5 is stored as TOP (2).
     */
    fun set(ctx: Context, newPos: Int = pos, newLabels: Boolean = labels) {
        setPos(newPos.coerceIn(LEFT, TOP))
        setLabels(newLabels)
        Profiles.sp(ctx, "gallera_side").edit()
            .putInt("pos", pos).putBoolean("labels", newLabels).apply()
    }
    /**
     * LEFT and any other value fall to CenterStart.
     */
    fun align(): Alignment = when (pos) {
        RIGHT -> Alignment.CenterEnd
        TOP -> Alignment.TopCenter
        else -> Alignment.CenterStart
    }
    fun init(ctx: Context) {
        val sp = Profiles.sp(ctx, "gallera_side")
        setPos(sp.getInt("pos", LEFT).coerceIn(LEFT, TOP))
        setLabels(sp.getBoolean("labels", false))
    }
}
