/*
 * Renders one lazy row item by passing the captured list and both item callbacks to lazyRowA for
 * classId 0, lazyRowB for 1 and lazyRowC for any other value, after casting the untyped scope,
 * composer and flags.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/** Lazy row item content, one of three variants chosen by classId. */
internal class SearchScreenLambda78(
    private val list: ArrayList<Item>,
    private val function: (Item) -> Unit,
    private val function1: (Item) -> Unit,
    private val classId: Byte,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, composer: Any?, flags: Any?) = when (classId.toInt()) {
        0 -> lazyRowA(list, function, function1, scope as LazyItemScope, composer as Composer, flags as Int)
        1 -> lazyRowB(list, function, function1, scope as LazyItemScope, composer as Composer, flags as Int)
        else -> lazyRowC(list, function, function1, scope as LazyItemScope, composer as Composer, flags as Int)
    }
}
