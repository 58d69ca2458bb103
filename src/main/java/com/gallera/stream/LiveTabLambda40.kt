/*
 * Calls one of two label composables with the same stored strings, float and Int: id 0 picks
 * LiveTabKt and any other id picks SportUiKt.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class LiveTabLambda40(
    private val capybara: String,
    private val slot1: String,
    private val alpha: Float,
    private val slot3: Int,
    private val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 must be a Composer and p2 an Int, or the cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId.toInt()) {
        0 -> LiveTabKt.restartLabel(
            capybara,
            slot1,
            alpha,
            slot3,
            p1 as Composer,
            p2 as Int,
        )
        else -> SportUiKt.restartLabel(
            capybara,
            slot1,
            alpha,
            slot3,
            p1 as Composer,
            p2 as Int,
        )
    }
}
