/*
 * Holds a Boolean and two Ints and, when invoked, passes the Boolean first, then both Ints, the
 * Composer and an Int to one MainActivityKt function.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class MainActivityKtExternalSyntheticLambda1(
    @JvmField val `f$1`: Int,
    @JvmField val `f$2`: Int,
    @JvmField val `f$0`: Boolean
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return MainActivityKt.`$r8$lambda$kaHSmwufWgKJJOXYVvwuc531gnA`(this.`f$0`, this.`f$1`, this.`f$2`, p1 as Composer, (p2 as Int).toInt())
    }
}
