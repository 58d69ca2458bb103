/*
 * Handles a choice of season sn by updating the shared one-element arrays and the Compose state
 * that steer episode focus.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SeasonTargetReset(
    private val sn: Int,
    private val enterAtEnd: BooleanArray,
    private val startFirst: BooleanArray,
    private val targetIdx: IntArray,
    private val epFocusIdx: IntArray,
    private val season: MutableIntState,
    private val refocusEp: MutableState<Boolean>,
    private val focusTick: MutableIntState,
): Function0<Unit> {
    override fun invoke() {
            // A different season clears enterAtEnd, sets startFirst, adopts sn and sets targetIdx
            // to -1, while picking the current season again targets the last focused episode.
            if (sn != season.intValue) {
                enterAtEnd[0] = false; startFirst[0] = true; season.intValue = sn; targetIdx[0] = -1
            } else targetIdx[0] = epFocusIdx[0]
            // Both paths then ask for an episode refocus and bump focusTick, so observers rerun
            // even when no other value changed.
            refocusEp.value = true
            focusTick.intValue++
        }
}
