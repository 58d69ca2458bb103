/*
 * Pairs a Function1 with a selector byte to form a two-argument function over an Item and a
 * List<Item>. Byte 0 picks one routine, and any other byte picks the second.
 */
package com.gallera.stream

class LiveTabKtExternalSyntheticLambda39(
    private val function0: Function1<Any?, Any?>,
    private val classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * Because of type erasure, the List<Item> cast checks only that p1 is a List; its elements are
     * not checked here.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? =
        when (classId.toInt()) {
            0 -> `$r8$lambda$2LhG9zwGn4FkLUgS6eEtMcvbRy0`(
                function0,
                p0 as Item,
                p1 as List<Item>
            )
            else -> `$r8$lambda$43xf4xYfOU9Bnc1WNURC33PL_8I`(
                function0,
                p0 as Item,
                p1 as List<Item>
            )
        }
}
