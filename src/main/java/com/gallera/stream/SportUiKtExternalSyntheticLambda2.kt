/*
 * Stores seven arguments of a composable call and replays them with the runtime Composer and
 * changed Int. The arguments are a Modifier, two no-argument functions, a FocusRequester, a
 * three-argument content function and two Int values. The two constructors differ only in
 * parameter order and the id they set. Invoke passes the fields in the same order for both ids, so
 * each target sees a fixed slot layout.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class `SportUiKt$$ExternalSyntheticLambda2` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$1`: Modifier
    @JvmField val `f$0`: Function0<*>
    @JvmField val `f$3`: FocusRequester
    @JvmField val `f$2`: Function0<*>
    @JvmField val `f$4`: Function3<*, *, *, *>
    @JvmField val `f$5`: Int
    @JvmField val `f$6`: Int

    constructor(
        modifier: Modifier,
        function: Function0<*>,
        requester: FocusRequester,
        otherFunction: Function0<*>,
        content: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int
    ) {
        // This constructor fixes id 1, which sends invoke to the second SportUiKt target.
        `$r8$classId` = 1
        `f$1` = modifier
        `f$0` = function
        `f$3` = requester
        `f$2` = otherFunction
        `f$4` = content
        `f$5` = changed
        `f$6` = defaults
    }

    // Dispatches to the lambda body selected by the class id.
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Both branches pass f$1, f$0, f$3, f$2 in that order, so the Modifier always comes first
        // and the requester third, whichever constructor built the instance.
        return when (`$r8$classId`.toInt()) {
            0 -> SportUiKt.`$r8$lambda$H3JS3K7N6Ar3IC4IfTpZLR9tjhA`(`f$1`, `f$0`, `f$3`, `f$2`, `f$4`, `f$5`, `f$6`, composer as Composer, changed as Int)
            else -> SportUiKt.`$r8$lambda$p9Ud0fgKe0YRERX9MH9iXFJwp18`(`f$1`, `f$0`, `f$3`, `f$2`, `f$4`, `f$5`, `f$6`, composer as Composer, changed as Int)
        }
    }

    constructor(
        function: Function0<*>,
        modifier: Modifier,
        otherFunction: Function0<*>,
        requester: FocusRequester,
        content: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int
    ) {
        // Id 0 selects the first target. The parameters here follow the field numbering rather
        // than the order invoke passes them in.
        `$r8$classId` = 0
        `f$0` = function
        `f$1` = modifier
        `f$2` = otherFunction
        `f$3` = requester
        `f$4` = content
        `f$5` = changed
        `f$6` = defaults
    }
}
