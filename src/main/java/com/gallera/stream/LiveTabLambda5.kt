/*
 * Holds the arguments of one of five composable calls and makes the call when invoked with a
 * Composer and an Int of flags. Each constructor fixes an id and a slot layout. invoke switches on
 * the id held in context, casts the slots back and reorders them into the target's parameter
 * order.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/** Composable restart lambdas; [context] holds the id that selects which body runs. */
class LiveTabLambda5 private constructor(
    private val context: Byte,
    private val slot1: Any?,
    private val slot2: Any?,
    private val slot3: Any?,
    private val slot4: Int,
    private val slot5: Any?,
    private val slot6: Int,
) : Function2<Any?, Any?, Any?> {

    constructor(
        scope: RowScope,
        item: Item,
        list: List<*>,
        value: Int,
        dims: RowDims,
        i: Int,
    ) : this(0, scope, item, list, value, dims, i)

    /**
     * Ids 1 and 4 are the ids that no other constructor fixes, and they come from this form. The
     * first three arguments keep their order in slot1 to slot3, value goes to slot4 and the
     * function to slot5, and cases 1 and 4 pass slot5 before slot4.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        function: Function<*>,
        value: Int,
        i: Int,
        classId: Byte,
    ) : this(classId, first, second, third, value, function, i)

    /**
     * Arguments are stored by position, not by name: onPlay goes to slot3, the Int named slot5 to
     * slot4 and onTimeshift to slot5. Case 3 reads them back as String, list, Int, then both
     * functions.
     */
    constructor(
        slot1: String,
        onPlay: List<*>,
        slot5: Int,
        slot2: Function1<*, *>,
        onTimeshift: Function1<*, *>,
        i: Int,
    ) : this(3, slot1, slot2, onPlay, slot5, onTimeshift, i)

    /**
     * Id 2 stores the requester first and the first list third, and case 2 restores the
     * constructor's order.
     */
    constructor(
        list: List<*>,
        requester: FocusRequester,
        function: Function1<*, *>,
        list2: List<*>,
        value: Int,
        i: Int,
    ) : this(2, requester, function, list, value, list2, i)

    /**
     * Every id other than 0 to 3 reaches the keyed row.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (context.toInt()) {
        0 -> LiveTabKt.restartRowCell(
            slot1 as RowScope,
            slot2 as Item,
            slot3 as List<*>,
            slot4,
            slot5 as RowDims,
            slot6,
            p1 as Composer,
            p2 as Int,
        )
        1 -> HeaderKt.restartIconButton(
            slot1 as AIcon,
            slot2 as Modifier,
            slot3 as Function0<*>,
            slot5 as Function2<*, *, *>,
            slot4,
            slot6,
            p1 as Composer,
            p2 as Int,
        )
        2 -> HomePartsKt.restartFocusRow(
            slot3 as List<*>,
            slot1 as FocusRequester,
            slot2 as Function1<*, *>,
            slot5 as List<*>,
            slot4,
            slot6,
            p1 as Composer,
            p2 as Int,
        )
        3 -> SettingsHubKt.restartOptionList(
            slot1 as String,
            slot3 as List<*>,
            slot4,
            slot2 as Function1<*, *>,
            slot5 as Function1<*, *>,
            slot6,
            p1 as Composer,
            p2 as Int,
        )
        else -> SportUiKt.restartKeyedRow(
            slot1 as String,
            slot2 as Map<*, *>,
            slot3 as Modifier,
            slot5 as Function1<*, *>,
            slot4,
            slot6,
            p1 as Composer,
            p2 as Int,
        )
    }
}
