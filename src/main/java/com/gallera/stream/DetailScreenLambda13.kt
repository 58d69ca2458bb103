/*
 * Bundles a context, an item and two states into a () -> Any? that hands them, unchanged, to one
 * of two screen functions.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

class DetailScreenLambda13(private val context: Context, private val item: Item, private val firstState: MutableState<*>, private val secondState: MutableState<*>, private val classId: Int = 0) : () -> Any? {
    /**
     * Takes item before context and fixes classId at 1, so instances built here always run
     * playerScreenLambda1, while the primary constructor's default of 0 runs detailScreenLambda1.
     */
    constructor(item: Item, context: Context, firstState: MutableState<*>, secondState: MutableState<*>) : this(context, item, firstState, secondState, 1)

    override fun invoke(): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            0 -> detailScreenLambda1(context, item, firstState, secondState)
            else -> playerScreenLambda1(context, item, firstState, secondState)
        }
    }
}
