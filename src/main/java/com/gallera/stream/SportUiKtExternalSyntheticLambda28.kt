/*
 * Replays composable calls that hold eight values whose types depend on the call site, and invoke
 * casts the untyped fields back according to the id. Each of the three constructors fixes one id.
 * Id 2 takes a game, a list and a Modifier. Id 0 takes a title, a subtitle, a FocusRequester and a
 * content function. Id 1 takes text, a list, a one-argument function and a requester. The id set
 * by the constructor is the only thing that keeps these casts consistent.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class `SportUiKt$$ExternalSyntheticLambda28` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    /**
     * f$0, f$1, f$3 and f$5 hold different types for each id, so they are stored loosely, and any
     * code reading them outside invoke needs the same id check.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$2`: Function0<*>
    @JvmField val `f$4`: Boolean
    @JvmField val `f$5`: Function<*>
    @JvmField val `f$6`: Int
    @JvmField val `f$7`: Int

    constructor(
        game: SportData.Game,
        list: List<*>,
        modifier: Modifier,
        function: Function0<*>,
        flag: Boolean,
        otherFunction: Function0<*>,
        changed: Int,
        defaults: Int
    ) {
        // Of the three constructors, only this one sets id 2, which takes the else branch, so it
        // is the only way to reach the SportTabKt target.
        `$r8$classId` = 2
        `f$0` = game
        `f$1` = list
        `f$3` = modifier
        `f$2` = function
        `f$4` = flag
        `f$5` = otherFunction
        `f$6` = changed
        `f$7` = defaults
    }

    // Dispatches to the lambda body selected by the class id.
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Example: an instance from the title constructor has id 0, so invoke casts f$0 and f$1 to
        // String, f$3 to FocusRequester and f$5 to Function3. The same fields in the id 2 branch
        // would fail the Modifier cast.
        return when (`$r8$classId`.toInt()) {
            0 -> SportUiKt.`$r8$lambda$duMY2nhI4SeWbtTYPWyZEaOFI_U`(
                `f$0` as String, `f$1` as String, `f$2`, `f$3` as FocusRequester, `f$4`,
                `f$5` as Function3<*, *, *, *>, `f$6`, `f$7`, composer as Composer, changed as Int
            )
            // For id 1 the call order differs from the field numbering: the Boolean and the
            // Function1 come before the requester and the no-argument function.
            1 -> SearchScreenKt.`$r8$lambda$FJMTUryrMWcLrZCKlo0SUMeK75M`(
                `f$0` as String, `f$1` as List<*>, `f$4`, `f$5` as Function1<*, *>,
                `f$3` as FocusRequester, `f$2`, `f$6`, `f$7`, composer as Composer, changed as Int
            )
            else -> SportTabKt.`$r8$lambda$jWjNgdxHXw2Lj_j2XEQM1ic6qzc`(
                `f$0` as SportData.Game, `f$1` as List<*>, `f$3` as Modifier, `f$2`, `f$4`,
                `f$5` as Function0<*>, `f$6`, `f$7`, composer as Composer, changed as Int
            )
        }
    }

    constructor(
        title: String,
        subtitle: String,
        function: Function0<*>,
        requester: FocusRequester,
        flag: Boolean,
        content: Function3<*, *, *, *>,
        changed: Int,
        defaults: Int
    ) {
        `$r8$classId` = 0
        `f$0` = title
        `f$1` = subtitle
        `f$2` = function
        `f$3` = requester
        `f$4` = flag
        `f$5` = content
        `f$6` = changed
        `f$7` = defaults
    }

    /**
     * The parameters follow the search target's argument order, and each one is placed in the
     * field that branch 1 reads back in that order.
     */
    constructor(
        text: String,
        list: List<*>,
        flag: Boolean,
        function: Function1<*, *>,
        requester: FocusRequester,
        otherFunction: Function0<*>,
        changed: Int,
        defaults: Int
    ) {
        `$r8$classId` = 1
        `f$0` = text
        `f$1` = list
        `f$4` = flag
        `f$5` = function
        `f$3` = requester
        `f$2` = otherFunction
        `f$6` = changed
        `f$7` = defaults
    }
}
