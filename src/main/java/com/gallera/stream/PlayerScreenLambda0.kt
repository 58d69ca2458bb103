/*
 * Stores captured values in two untyped slots and two ints, and invoke casts them back by kind, so
 * each constructor must fill the slots with what its kind expects.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.Constraints

// Shared holder for three one-argument lambdas; kind selects which body runs.
class PlayerScreenLambda0 private constructor(
    val kind: Byte,
    val first: Any?,
    val second: Any?,
    val firstInt: Int,
    val secondInt: Int,
) : Function1<Any?, Any?> {
    /**
     * Always kind 2; the function goes in the second slot, and invoke puts it back as the last
     * argument.
     */
    constructor(
        showSpeed: MutableState<Boolean>,
        i: Int,
        i2: Int,
        function: Function1<Boolean, Unit>,
    ) : this(2, showSpeed, function, i, i2)

    /**
     * b must be 0 or 1; any other value reaches the Boolean branch, whose casts fail on a
     * Placeable.
     */
    constructor(
        placeable: Placeable,
        constraints: Constraints,
        i: Int,
        i2: Int,
        b: Byte,
    ) : this(b, placeable, constraints, i, i2)

    override fun invoke(p1: Any?): Any {
        return when (kind.toInt()) {
            0 -> placeableLambdaA(first as Placeable, second as Constraints, firstInt, secondInt, p1 as PlacementScope)
            1 -> placeableLambdaB(first as Placeable, second as Constraints, firstInt, secondInt, p1 as PlacementScope)
            else -> viewSettingsLambda(first as MutableState<Boolean>, firstInt, secondInt, second as Function1<Boolean, Unit>, p1 as Boolean)
        }
    }
}
