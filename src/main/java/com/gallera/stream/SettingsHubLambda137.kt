/*
 * Zero-argument callback over a Context, a flag and an index, whose fourth captured value is
 * either a PL or a callback. The private constructor is reached only through the two public ones,
 * each fixing the selector, so the stored value always matches the cast in invoke.
 */
package com.gallera.stream

import android.content.Context

class SettingsHubLambda137 private constructor(
    private val classId: Byte,
    private val context: Context,
    private val `value`: Any,
    private val maxVisibleItems: Boolean,
    private val index: Int,
) : Function0<Unit> {
    /**
     * Selector 0, where value holds the PL.
     */
    constructor(
        context: Context,
        pl: PL,
        maxVisibleItems: Boolean,
        index: Int,
    ) : this(0, context, pl, maxVisibleItems, index)

    /**
     * Selector 1, where value holds a callback; the flag comes first here, unlike in the other
     * constructor.
     */
    constructor(
        maxVisibleItems: Boolean,
        function: Function0<Unit>,
        context: Context,
        index: Int,
    ) : this(1, context, function, maxVisibleItems, index)

    override fun invoke(): Unit = when (classId.toInt()) {
        0 -> lambda_coI_FacaHXQuq5oRGscCcayhMXs(context, `value` as PL, maxVisibleItems, index)
        else -> lambda_OYgOWoiEHSdiLvq8lJxNG6uFTwU(maxVisibleItems, `value` as Function0<Unit>,
            context, index)
    }
}
