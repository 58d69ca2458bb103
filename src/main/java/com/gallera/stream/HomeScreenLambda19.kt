/*
 * Item content that holds a label, a list, an index and two callbacks, run by one of four bodies.
 * Both constructors fill the same fields and differ only in parameter order and in how classId is
 * set.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// classId selects which item body this shared lambda class runs.
class HomeScreenLambda19 : Function3<LazyItemScope, Composer, Int, Any?> {
    val classId: Byte
    val items: List<*>
    val index: Int
    val firstCallback: Function1<*, *>
    val secondCallback: Function1<*, *>
    val label: String

    /**
     * Always sets classId to 3, so invoke reaches the last body. Its parameters begin with label,
     * unlike the other constructor.
     */
    constructor(label: String, items: List<*>, index: Int, firstCallback: Function1<*, *>, secondCallback: Function1<*, *>) {
        this.classId = 3.toByte()
        this.label = label
        this.items = items
        this.index = index
        this.firstCallback = firstCallback
        this.secondCallback = secondCallback
    }

    /**
     * Takes classId first and index before label. A byte above 2 or below 0 reaches the same body
     * as the first constructor.
     */
    constructor(classId: Byte, index: Int, label: String, items: List<*>, firstCallback: Function1<*, *>, secondCallback: Function1<*, *>) {
        this.classId = classId
        this.items = items
        this.index = index
        this.firstCallback = firstCallback
        this.secondCallback = secondCallback
        this.label = label
    }

    /**
     * Each body receives the same six stored values in the same order, label first, followed by
     * the scope, composer and changed flags.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody19(label, items, index, firstCallback, secondCallback, scope, composer, changed)
        1.toByte() -> homeScreenBody20(label, items, index, firstCallback, secondCallback, scope, composer, changed)
        2.toByte() -> homeScreenBody21(label, items, index, firstCallback, secondCallback, scope, composer, changed)
        else -> homeScreenBody22(label, items, index, firstCallback, secondCallback, scope, composer, changed)
    }
}
