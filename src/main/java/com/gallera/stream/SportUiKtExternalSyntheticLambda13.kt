/*
 * Holds one two-argument composable callback with four stored values, one of them untyped, and
 * forwards them with the runtime Composer and Int to the target its id picks. Two constructors
 * fill the same fields. The first fixes id 3 for the settings target, which takes a four-argument
 * function. The second accepts any id, and invoke casts the untyped value to the type that id's
 * target needs.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class `SportUiKt$$ExternalSyntheticLambda13` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$2`: Int
    @JvmField val `f$1`: Boolean
    @JvmField val `f$0`: Any?
    @JvmField val `f$3`: Int

    /**
     * The parameter order differs from the field names: f$2 gets the Int and f$0 gets the
     * function. Any id outside 0 to 2 uses this layout.
     */
    constructor(value: Int, flag: Boolean, function: Function4<*, *, *, *>, changed: Int) {
        `$r8$classId` = 3
        `f$2` = value
        `f$1` = flag
        `f$0` = function
        `f$3` = changed
    }

    // Dispatches to the lambda body selected by the class id.
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val captured = `f$0`
        // The cast of captured must match the id: id 0 needs a SportData.Game, 1 a String and 2 a
        // List. A mismatch throws ClassCastException when invoke runs, not at construction.
        return when (`$r8$classId`.toInt()) {
            0 -> SportUiKt.`$r8$lambda$9IlZ64ZMhYyG_nknXMjg0mKSjqk`(captured as SportData.Game, `f$1`, `f$2`, `f$3`, composer as Composer, changed as Int)
            1 -> BillboardKt.`$r8$lambda$5DANMcCVVeFPTydp_PNPorZC2wU`(captured as String, `f$1`, `f$2`, `f$3`, composer as Composer, changed as Int)
            2 -> SportPagesKt.`$r8$lambda$TwDufT2M71UdDfGPmrKC38010iE`(captured as List<*>, `f$1`, `f$2`, `f$3`, composer as Composer, changed as Int)
            else -> ViewSettingsKt.`$r8$lambda$PmWx4oqIT2EHfl4DzA9o_2x1__k`(`f$2`, `f$1`, captured as Function4<*, *, *, *>, `f$3`, composer as Composer, changed as Int)
        }
    }

    /**
     * This constructor pairs with ids 0 to 2 in invoke. Passing 3 or more here reaches the
     * settings branch, which casts captured to Function4.
     */
    constructor(captured: Any?, flag: Boolean, value: Int, changed: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = captured
        `f$1` = flag
        `f$2` = value
        `f$3` = changed
    }
}
