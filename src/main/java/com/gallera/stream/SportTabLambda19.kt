/*
 * Carries a title and a list into one of four lazy list section items. The tag picks a sport tab
 * item, one of two team section items, or a catchup section.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// Dispatches to the lambda body selected by classId.
class SportTabLambda19(private val title: String, private val list: List<*>, private val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Takes list before title but uses named arguments so each lands in its own field. The fixed
     * tag 3 falls through to the catchup section branch.
     */
    constructor(list: List<*>, title: String) : this(title = title, list = list, classId = 3)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId.toInt()) {
            0 -> SportTabKt.titledListItem(title, list, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            1 -> MyTeamsUiKt.teamsSectionItem(title, list, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            2 -> MyTeamsUiKt.teamsSectionRow(title, list, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            else -> SportCatchupUiKt.catchupSectionItem(title, list, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        }
    }
}
