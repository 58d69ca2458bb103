/*
 * Lazy-list item content that holds one composable lambda. invoke hands it, with the item scope,
 * composer and changed flags, to one of six item bodies chosen by classId.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// classId selects which item body this shared lambda class runs.
class HomeScreenLambda15(val content: Function3<*, *, *, *>, val classId: Byte) : Function3<LazyItemScope, Composer, Int, Any?> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody7(content, scope, composer, changed)
        1.toByte() -> homeScreenBody8(content, scope, composer, changed)
        2.toByte() -> homeScreenBody9(content, scope, composer, changed)
        3.toByte() -> homeScreenBody10(content, scope, composer, changed)
        // Values 0 to 4 each have their own body; 5 and any other byte fall through to the last
        // one.
        4.toByte() -> homeScreenBody11(content, scope, composer, changed)
        else -> homeScreenBody12(content, scope, composer, changed)
    }
}
