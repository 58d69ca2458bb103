/*
 * One class serves both an item body and a layout measure block. invoke types its three parameters
 * as Any? and casts them according to classId.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

// classId 0 runs an item body; any other classId runs a measure block.
class HomeScreenLambda37(val firstAction: Function0<*>, val secondAction: Function0<*>, val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? = when (classId.toInt()) {
        // For classId 0 the arguments must be a LazyItemScope, a Composer and an Int. For any
        // other value they must be a MeasureScope, a Measurable and Constraints, or the casts
        // throw.
        0.toByte() -> homeScreenBody33(firstAction, secondAction, first as LazyItemScope, second as Composer, third as Int)
        else -> playerControlsBody(firstAction, secondAction, first as MeasureScope, second as Measurable, third as Constraints)
    }
}
