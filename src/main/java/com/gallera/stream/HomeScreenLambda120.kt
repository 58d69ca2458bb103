/*
 * Zero-argument action that passes a coroutine scope and a list to one of two bodies: classId 0
 * picks the first, any other value the second.
 */
package com.gallera.stream

import kotlinx.coroutines.CoroutineScope

// classId selects which body this shared lambda class runs.
class HomeScreenLambda120(val scope: CoroutineScope, val items: List<*>, val classId: Byte) : Function0<Any?> {
    override fun invoke(): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody3(scope, items)
        else -> homeScreenBody4(scope, items)
    }
}
