/*
 * One-argument callback that casts its input according to classId and passes it, with the map and
 * callback, to the matching body. An input of the wrong type throws ClassCastException.
 */
package com.gallera.stream

// classId 0 takes a Reminder, any other classId takes a String.
class HomeScreenLambda155(val map: Map<*, *>, val callback: Function1<*, *>, val classId: Byte) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody13(map, callback, value as Reminder)
        else -> homeScreenBody14(map, callback, value as String)
    }
}
