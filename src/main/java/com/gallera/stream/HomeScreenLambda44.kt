/*
 * Zero-argument action that passes one callback, a text and a list to one of nine bodies chosen by
 * classId.
 */
package com.gallera.stream

// classId selects which body this shared lambda class runs.
class HomeScreenLambda44(val callback: Function1<*, *>, val text: String, val items: List<*>, val classId: Byte) : Function0<Any?> {
    /**
     * Every body gets the same three stored values in the same order, so any of them can be
     * swapped in by changing only classId.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0.toByte() -> homeScreenBody34(callback, text, items)
        1.toByte() -> homeScreenBody35(callback, text, items)
        2.toByte() -> homeScreenBody36(callback, text, items)
        3.toByte() -> homeScreenBody37(callback, text, items)
        4.toByte() -> homeScreenBody38(callback, text, items)
        5.toByte() -> homeScreenBody39(callback, text, items)
        6.toByte() -> homeScreenBody40(callback, text, items)
        // classId 8 and any other unmatched byte, negatives included, run the ninth body.
        7.toByte() -> homeScreenBody41(callback, text, items)
        else -> homeScreenBody42(callback, text, items)
    }
}
