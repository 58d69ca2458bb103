/*
 * Item content holding two lists, an index and two callbacks, all forwarded to one of six item
 * bodies chosen by classId. invoke reads and changes nothing. It passes the stored values in
 * constructor order, followed by the scope, composer and changed flags.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// classId selects which item body this shared lambda class runs.
class HomeScreenLambda2(val items: List<*>, val index: Int, val firstCallback: Function1<*, *>, val secondCallback: Function1<*, *>, val otherItems: List<*>, val classId: Byte) : Function3<LazyItemScope, Composer, Int, Any?> {
    /**
     * Both lists reach every body: items comes right after the classId check and otherItems comes
     * last before the scope.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody23(items, index, firstCallback, secondCallback, otherItems, scope, composer, changed)
        1.toByte() -> homeScreenBody24(items, index, firstCallback, secondCallback, otherItems, scope, composer, changed)
        2.toByte() -> homeScreenBody25(items, index, firstCallback, secondCallback, otherItems, scope, composer, changed)
        3.toByte() -> homeScreenBody26(items, index, firstCallback, secondCallback, otherItems, scope, composer, changed)
        // classId 5 and every byte not matched above run the sixth body.
        4.toByte() -> homeScreenBody27(items, index, firstCallback, secondCallback, otherItems, scope, composer, changed)
        else -> homeScreenBody28(items, index, firstCallback, secondCallback, otherItems, scope, composer, changed)
    }
}
