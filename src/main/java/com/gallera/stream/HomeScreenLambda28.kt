/*
 * Item content that holds one callback and passes it, with the scope, composer and changed flags,
 * to one of three home screen bodies or to the search screen item body.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// classId selects which item body this shared lambda class runs.
class HomeScreenLambda28(val callback: Function1<*, *>, val classId: Byte) : Function3<LazyItemScope, Composer, Int, Any?> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody29(callback, scope, composer, changed)
        1.toByte() -> homeScreenBody30(callback, scope, composer, changed)
        // Any classId other than 0, 1 or 2 runs the search screen item body.
        2.toByte() -> homeScreenBody31(callback, scope, composer, changed)
        else -> searchScreenItemBody(callback, scope, composer, changed)
    }
}
