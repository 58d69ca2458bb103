/*
 * Two-argument function object that passes a Composer and an Int, with four captured values and an
 * index, to one of three recompose functions. The primary constructor is private, so each public
 * constructor fixes classId and decides which slot each value lands in. invoke reads the slots
 * back in that same layout, and second always holds the Long time.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class EventsUiLambda5 private constructor(
    val first: Any?,
    val second: Long,
    val third: Any?,
    val fourth: Any?,
    val index: Int,
    val classId: Byte,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    /**
     * Sets classId 0, with showcase, time, list and callback stored in first through fourth in
     * order.
     */
    constructor(
        showcase: EventLogic.Showcase,
        time: Long,
        list: List<EventLogic.Showcase>,
        function: (EventLogic.Showcase) -> kotlin.Unit,
        index: Int,
    ) : this(showcase, time, list, function, index, 0.toByte())

    /**
     * Sets classId 1 and stores the list in third and the item in fourth. The matching branch
     * reads them back as item first, then list.
     */
    constructor(
        game: SportData.Game,
        item: Item,
        list: List<Item>,
        time: Long,
        index: Int,
    ) : this(game, time, list, item, index, 1.toByte())

    /**
     * Sets classId 2 and stores the item in third and the modifier in fourth.
     */
    constructor(
        entry: EpgEntry,
        item: Item,
        time: Long,
        modifier: Modifier,
        index: Int,
    ) : this(entry, time, item, modifier, index, 2.toByte())

    /**
     * Only the three public constructors set classId, so the default branch is reached with
     * classId 2.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (classId.toInt()) {
        0 -> showcaseTimedRecompose(
            first as EventLogic.Showcase,
            second,
            third as List<EventLogic.Showcase>,
            fourth as (EventLogic.Showcase) -> Unit,
            index,
            arg1 as Composer,
            arg2 as Int,
        )
        1 -> myTeamsGameRecompose(
            first as SportData.Game,
            fourth as Item,
            third as List<Item>,
            second,
            index,
            arg1 as Composer,
            arg2 as Int,
        )
        else -> guideEntryRecompose(
            first as EpgEntry,
            third as Item,
            second,
            fourth as Modifier,
            index,
            arg1 as Composer,
            arg2 as Int,
        )
    }
}
