/*
 * Holds three item lists, a play callback and two integer masks, and forwards them with the
 * composer and flags to one of two composable bodies.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

/**
 * changed and defaults are fixed when the object is built, so every invocation passes the same
 * values through.
 */
class SportPagesLambda30(
    private val m3uItems: List<*>,
    private val items: List<*>,
    private val xtreamItems: List<*>,
    private val onPlay: Function1<*, *>,
    private val changed: Int,
    private val defaults: Int,
    private val classId: Byte
) : Function2<Composer, Int, Any?> {
    // classId picks which of the two bodies sharing this class runs
    override operator fun invoke(
        composer: Composer,
        flags: Int
    ): Any? = when (classId.toInt()) {
        // Only a classId of 0 runs sportPagesLambda30. Any other byte, negative ones included,
        // runs the default variant.
        0 -> sportPagesLambda30(
            m3uItems = m3uItems,
            items = items,
            xtreamItems = xtreamItems,
            onPlay = onPlay,
            changed = changed,
            defaults = defaults,
            composer = composer,
            flags = flags
        )
        else -> sportPagesLambda30Default(
            m3uItems = m3uItems,
            items = items,
            xtreamItems = xtreamItems,
            onPlay = onPlay,
            changed = changed,
            defaults = defaults,
            composer = composer,
            flags = flags
        )
    }
}
