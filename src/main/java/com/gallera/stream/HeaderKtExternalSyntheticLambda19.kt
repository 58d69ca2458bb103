/*
 * Captures a text or item, a flag, two loosely typed values and an int. When called with a
 * Composer and an Int, it forwards them to one of six targets in header, home, loading overlay,
 * settings hub and sport tab code. The flag in f$1 and the int in f$4 mean the same in every
 * branch. f$2 and f$3 are cast to whatever the chosen branch needs. Three constructors fill the
 * same five slots, and only the item-and-meta one fixes its id.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class HeaderKtExternalSyntheticLambda19 : (Any?, Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$3`: Any?

    @JvmField
    val `f$1`: Boolean

    /**
     * Its type depends on the id: a Modifier for ids 0 and 1, a String for ids 2 and 4, a
     * one-argument function for id 3, and a List for id 5 and above.
     */
    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$4`: Int

    /**
     * Always builds id 1. meta goes to f$3 and modifier to f$2, which is the layout branch 1
     * reads.
     */
    constructor(item: Item?, meta: Meta?, flag: Boolean, modifier: Modifier?, value: Int) {
        `$r8$classId` = 1
        `f$0` = item
        `f$3` = meta
        `f$1` = flag
        `f$2` = modifier
        `f$4` = value
    }

    // The class id selects which captured lambda body runs.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        val fourth = `f$3`
        val third = `f$2`
        val first = `f$0`
        // For example, with id 3, f$2 must be a one-argument function and f$3 a no-argument one,
        // or invoke throws on the cast; f$1 and f$4 need no cast.
        when (classId.toInt()) {
            0 -> {
                val text = first as String?
                val modifier = third as Modifier?
                val function = fourth as Function0<*>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // In each branch the flag comes second in the target's argument list and the
                // stored int just before the composer.
                return HeaderKt.`$r8$lambda$XqvlC0GDxu5OtMXRoerlIE3ELF0`(text, `f$1`, modifier, function, `f$4`, composer, intValue)
            }
            1 -> {
                val item = first as Item?
                val meta = fourth as Meta?
                val modifier = third as Modifier?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return HomePartsKt.`$r8$lambda$_8CLn9fnIRrmM1pEYrJL9qbl_6g`(item, meta, `f$1`, modifier, `f$4`, composer, intValue)
            }
            2 -> {
                val text = first as String?
                val otherText = third as String?
                val function = fourth as Function0<*>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return LoadingOverlayKt.`$r8$lambda$zENE5IkMNij3znYygAp21vi2CoU`(text, otherText, `f$1`, function, `f$4`, composer, intValue)
            }
            3 -> {
                val text = first as String?
                val function = third as Function1<*, *>?
                val otherFunction = fourth as Function0<*>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return SettingsHubKt.`$r8$lambda$OBwwNkqSoXgZYlzdASC94OuJhzE`(text, `f$1`, function, otherFunction, `f$4`, composer, intValue)
            }
            4 -> {
                val text = first as String?
                val otherText = third as String?
                val function = fourth as Function1<*, *>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return SettingsHubKt.`$r8$lambda$uBPtShbPxdsZrhVVQDRC5H29AYc`(text, otherText, `f$1`, function, `f$4`, composer, intValue)
            }
            else -> {
                val text = first as String?
                val list = third as List<*>?
                val function = fourth as Function1<*, *>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return SportTabKt.`$r8$lambda$G7gASMswk4KhmbtoNFVm9nAj7rU`(text, list, `f$1`, function, `f$4`, composer, intValue)
            }
        }
    }

    /**
     * Takes its id from the caller and stores value in f$2 and function in f$3. This is the same
     * layout as the constructor below, so the two differ only in parameter order and declared
     * types. A value that does not fit the id's branch is caught only when invoked.
     */
    constructor(text: String?, value: Any?, flag: Boolean, function: Function<*>?, number: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = text
        `f$2` = value
        `f$1` = flag
        `f$3` = function
        `f$4` = number
    }

    /**
     * Requires a no-argument function in f$3, which suits branches 0, 2 and 3, where that slot is
     * read as Function0.
     */
    constructor(text: String?, flag: Boolean, value: Any?, function: Function0<*>?, number: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = text
        `f$1` = flag
        `f$2` = value
        `f$3` = function
        `f$4` = number
    }
}
