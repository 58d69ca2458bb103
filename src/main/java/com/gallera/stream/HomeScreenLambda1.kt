/*
 * Wraps a list, an index and two callbacks as lazy-list item content. invoke passes all of them,
 * together with the scope, composer and changed flags, to one of two item bodies.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// classId selects which item body this shared lambda class runs.
class HomeScreenLambda1(val items: List<*>, val index: Int, val firstCallback: Function1<*, *>, val secondCallback: Function1<*, *>, val classId: Byte) : Function3<LazyItemScope, Composer, Int, Any?> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        // Only 0 picks the first body; every other classId, negative bytes included, runs the
        // second.
        0.toByte() -> homeScreenBody1(items, index, firstCallback, secondCallback, scope, composer, changed)
        else -> homeScreenBody2(items, index, firstCallback, secondCallback, scope, composer, changed)
    }
}
