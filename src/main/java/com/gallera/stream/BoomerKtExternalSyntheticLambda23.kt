/*
 * Packs up to five captured values and a selector into one two-argument function that Compose can
 * call with a Composer and an Int. invoke casts the captures and both arguments to the types the
 * chosen body needs. It then forwards them to a composable method in BoomerKt, HomePartsKt or
 * LiveTabKt.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

// Shared composable lambda; $r8$classId selects the body.
class `BoomerKt$$ExternalSyntheticLambda23` : Function2<Any?, Any?, Any?> {
    /**
     * Ids 0 and 1 pick their own bodies; any other id runs the LiveTabKt body.
     */
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$2`: Boolean
    @JvmField val `f$1`: Int
    @JvmField val `f$4`: Int

    /**
     * Fixes id 0, so the text and the function land in f$0 and f$3, the slots branch 0 reads.
     */
    constructor(text: String, number: Int, flag: Boolean, function: Function0<*>, extra: Int) {
        `$r8$classId` = 0
        `f$0` = text
        `f$1` = number
        `f$2` = flag
        `f$3` = function
        `f$4` = extra
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        val captured3 = `f$3`
        val captured0 = `f$0`
        return when (classId.toInt()) {
            0 -> {
                val s = captured0 as String
                val function = captured3 as Function0<*>
                val composer = p1 as Composer
                val intValue = p2 as Int
                // This body passes f$1 before f$2, while id 1 and the last branch pass f$2 first.
                // Keep that order when changing either constructor.
                BoomerKt.`$r8$lambda$75RsJobpae7y_TT3AIPvvBTeon0`(s, `f$1`, `f$2`, function, `f$4`, composer,
                        intValue)
            }
            1 -> {
                val item = captured0 as Item
                val meta = captured3 as Meta
                val composer = p1 as Composer
                val intValue = p2 as Int
                HomePartsKt.`$r8$lambda$9dX9hoHQpPwNvBd_MJqoFULzjmo`(item, meta, `f$2`, `f$1`, `f$4`, composer,
                        intValue)
            }
            else -> {
                val state = captured0 as State<*>
                val item = captured3 as Item
                val composer = p1 as Composer
                val intValue = p2 as Int
                LiveTabKt.`$r8$lambda$JEeq66nVU9ZaPJqBMSx_fDVGtnY`(state, item, `f$2`, `f$1`, `f$4`, composer,
                        intValue)
            }
        }
    }

    /**
     * Lets the caller choose the id. first and second must have the types the chosen branch casts
     * them to, for example an Item and a Meta for id 1.
     */
    constructor(first: Any?, second: Any?, flag: Boolean, number: Int, extra: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = first
        `f$3` = second
        `f$2` = flag
        `f$1` = number
        `f$4` = extra
    }
}
