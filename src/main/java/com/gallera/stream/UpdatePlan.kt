package com.gallera.stream

/**
 * When background update checks run.
 */
data class UpdatePlan(
    val mode: Int,
    val intervalH: Int = 12,
    val hour: Int = 4,
    val minute: Int = 0,
    val dow: Int = 2
)
