package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class CatchupDayAction(
    internal val day: CatchupFilterLogic.Day,
    internal val dayState: MutableState<Int?>,
) : () -> Unit {
    // Selecting the already selected day clears the day filter.
    public override fun invoke() {
        val integer = dayState.value
        val offset = day.offset
        // With no day selected the comparison fails, so the tap selects this day's offset.
        dayState.value = if (integer != null && integer == offset) null else day.offset
    }
}
