/*
 * Captures two ints and two loosely typed values. When called with a Composer and an Int, it
 * forwards them to one of five targets in header, download, home screen, sport UI and view
 * settings code. f$0 and f$3 stay ints in every branch, but where f$0 sits in the target's
 * arguments changes: first for ids 0 and 1, second for id 2, and third for id 3 and above. Three
 * constructors fill the same four slots, and only the list-and-function one fixes its id, to 2.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class HeaderKtExternalSyntheticLambda21 : (Any?, Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte

    /**
     * Always passed to the target just before f$3, except in ids 0 and 1, where it leads the
     * argument list.
     */
    @JvmField
    val `f$0`: Int

    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$3`: Int

    /**
     * Always builds id 2: the list goes to f$1 and the index to f$0, the slots that branch 2
     * reads.
     */
    constructor(list: List<*>?, index: Int, function: Function2<*, *, *>?, value: Int) {
        `$r8$classId` = 2
        `f$1` = list
        `f$0` = index
        `f$2` = function
        `f$3` = value
    }

    // The class id selects which captured lambda body runs.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        val second = `f$1`
        val third = `f$2`
        // The two untyped slots swap roles between the last two cases. With id 3, f$1 is the
        // Modifier and f$2 a three-argument function. With id 4 or any higher id, f$2 must be a
        // Modifier and f$1 passes through uncast.
        when (classId.toInt()) {
            0 -> {
                val function = second as Function0<*>?
                val otherFunction = third as Function0<*>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // Ids 0 and 1 read both slots as functions, with no arguments for id 0 and one
                // argument for id 1.
                return HeaderKt.`$r8$lambda$3KSz37KAAJAXu8hEQFL0CgzFED0`(`f$0`, function, otherFunction, `f$3`, composer, intValue)
            }
            1 -> {
                val function = second as Function1<*, *>?
                val otherFunction = third as Function1<*, *>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return DownloadUiKt.`$r8$lambda$Orp_ZZzlDD1QDKkymjNDj49kbCk`(`f$0`, function, otherFunction, `f$3`, composer, intValue)
            }
            2 -> {
                val list = second as List<*>?
                val function = third as Function2<*, *, *>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return HomeScreenKt.`$r8$lambda$GXPLpzMLskBSrkW_XT8AjpbghXI`(list, `f$0`, function, `f$3`, composer, intValue)
            }
            3 -> {
                val modifier = second as Modifier?
                val function = third as Function3<*, *, *, *>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return SportUiKt.`$r8$lambda$PExk7p3VSB_AgRYtVJ1HFdp5BHs`(modifier, function, `f$0`, `f$3`, composer, intValue)
            }
            else -> {
                val modifier = third as Modifier?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return ViewSettingsKt.`$r8$lambda$ePA6trh54jrG5b1JqRgCNjHPcto`(`f$1`, modifier, `f$0`, `f$3`, composer, intValue)
            }
        }
    }

    /**
     * Parameter order differs from storage order. first and second go to f$1 and f$2, and index
     * goes to f$0, so swapping arguments at a call site changes what the target receives.
     */
    constructor(first: Any?, second: Any?, index: Int, value: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$1` = first
        `f$2` = second
        `f$0` = index
        `f$3` = value
    }

    /**
     * Same layout as the constructor above, but typed as functions. It suits ids 0 and 1, where
     * both slots are cast to function types.
     */
    constructor(index: Int, function: Function<*>?, otherFunction: Function<*>?, value: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = index
        `f$1` = function
        `f$2` = otherFunction
        `f$3` = value
    }
}
