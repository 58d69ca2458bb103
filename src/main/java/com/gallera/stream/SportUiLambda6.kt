/*
 * Runs a sport filter pill, a tab pill or a game row, chosen by variant, with the captured
 * subject, flag, extra value, action, number and flags.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Shared `(Composer, Int)` lambda: [variant] picks which composable body runs with the captured
 * values.
 */
class SportUiLambda6(
    private val subject: Any?,
    private val flag: Boolean,
    private val extra: Any?,
    private val action: () -> Unit,
    private val number: Int,
    private val flags: Int,
    private val variant: Int
) : Function2<Any?, Any?, Any?> {

    /** Sport tab form, always running variant 1. */
    constructor(title: String, number: Int, flag: Boolean, modifier: Modifier, action: () -> Unit, flags: Int) :
        this(title, flag, modifier, action, number, flags, 1)

    override fun invoke(composer: Any?, changed: Any?): Any? = when (variant) {
        0 -> sportFilterPill(subject as String, flag, extra as String, action, number, flags, composer as Composer, changed as Int)
        // Argument order differs per body: the tab pill takes number before flag and extra as a
        // Modifier, while the filter pill takes extra as a String.
        1 -> sportTabPill(subject as String, number, flag, extra as Modifier, action, flags, composer as Composer, changed as Int)
        else -> sportGameRow(subject as SportData.Game, flag, extra as Modifier, action, number, flags, composer as Composer, changed as Int)
    }
}
