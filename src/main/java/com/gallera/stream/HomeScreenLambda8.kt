/*
 * Supplies the item content for home screen lazy rows, picking the category, genre or item row
 * composable by classId and forwarding the stored values with the scope, Composer and change
 * flags.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// Row item lambdas of the home screen share this class; classId selects the body that runs.
class HomeScreenLambda8(
    val subject: Any?,
    val items: List<Any?>,
    val index: Int,
    val onSelect: Any?,
    val onFocus: Any?,
    val extras: List<Any?>,
    val classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId.toInt()) {
        0 -> homeCategoryRowItem(subject as String, items, index, onSelect as Function1<Any?,Unit>, onFocus as Function1<Any?,Unit>, extras, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        // subject must be a String for classId 0 and 1; any other classId casts it to Item
        // instead.
        1 -> homeGenreRowItem(subject as String, items, index, onSelect as Function1<Any?,Unit>, onFocus as Function1<Any?,Unit>, extras, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        else -> homeItemRowItem(subject as Item, items, index, onSelect as Function1<Any?,Unit>, onFocus as Function1<Any?,Unit>, extras, p1 as LazyItemScope, p2 as Composer, p3 as Int)
    }
}
