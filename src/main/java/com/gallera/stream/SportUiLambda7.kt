package com.gallera.stream

import kotlin.ranges.IntRange

/**
 * Shared no-argument lambda: [variant] picks which body runs with the captured callback, value
 * and range.
 */
class SportUiLambda7(private val f: (Int) -> Unit, private val value: Int, private val range: IntRange, private val variant: Int) :
    Function0<Any?> {
    /**
     * Every variant passes the same callback, value and range. Only the navigation step differs.
     */
    override fun invoke(): Any? = when (variant) {
        0 -> sportRangePrevious(f, value, range)
        1 -> sportRangeNext(f, value, range)
        2 -> sportRangeFirst(f, value, range)
        else -> sportRangeLast(f, value, range)
    }
}
