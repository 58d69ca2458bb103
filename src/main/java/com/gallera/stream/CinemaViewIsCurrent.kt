/*
 * Returns true while the shared current index equals this card's idx, read anew each call.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

internal class CinemaViewIsCurrent(private val idx: Int, private val cur: MutableIntState) : () -> Boolean {
    override fun invoke(): Boolean = idx == cur.intValue
}
