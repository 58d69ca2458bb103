/*
 * Item content whose source and callback are stored untyped and cast inside invoke. The casts
 * succeed only if the caller paired each classId with the matching source and callback types.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// classId 0 and 1 hold a list and a Function2; any other classId holds a row and a Function1.
class HomeScreenLambda18(val source: Any?, val index: Int, val callback: Function<*>, val classId: Byte) : Function3<LazyItemScope, Composer, Int, Any?> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        // If source is not a List or callback is not a Function2, invoke throws ClassCastException
        // here.
        0.toByte() -> homeScreenBody16(source as List<*>, index, callback as Function2<*, *, *>, scope, composer, changed)
        1.toByte() -> homeScreenBody17(source as List<*>, index, callback as Function2<*, *, *>, scope, composer, changed)
        else -> homeScreenBody18(source as DiscoveryLogic.Row, index, callback as Function1<*, *>, scope, composer, changed)
    }
}
