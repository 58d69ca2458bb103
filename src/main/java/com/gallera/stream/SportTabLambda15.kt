/*
 * Builds five different three-argument callbacks behind a single private primary constructor. Each
 * public constructor packs its values into the shared subject, state, second, third and fourth
 * slots and fixes a tag. invoke then unpacks those slots back into the order its target function
 * wants.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Dispatches to the lambda body selected by classId; each constructor fills the captured values in its own order.
class SportTabLambda15 private constructor(private val classId: Byte, private val subject: Any, private val state: MutableState<*>, private val second: Any, private val third: Any, private val fourth: Any) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Tag 2 stores item, state, state1, list and context into subject, state, second, third and
     * fourth. onItemPlay later reads them back as item, context, list, state and state1.
     */
    constructor(context: Context, list: List<*>, state: MutableState<*>, state1: MutableState<*>, item: Item) : this(2, item, state, state1, list, context)
    /**
     * Tag 4 puts the context in subject and the four states in state through fourth. invoke moves
     * the first state in front of the context again.
     */
    constructor(state: MutableState<*>, context: Context, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>) : this(4, context, state, state1, state2, state3)
    /**
     * Tag 0 keeps the arguments in their given order, so no reordering happens on either side.
     */
    constructor(state: State<*>, state1: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>, state4: State<*>) : this(0, state, state1, state2, state3, state4)
    /**
     * Tag 3 stores the String last, in fourth. playerDetailContent receives it third, after the
     * detail and the state.
     */
    constructor(detail: SportPlayer.Detail, state: MutableState<*>, s: String, context: Context, league: SportData.League) : this(3, detail, state, context, league, s)
    /**
     * Tag 1 puts state1 into the state slot and the Function4 into fourth. categoryRow gets the
     * function second and state1 last.
     */
    constructor(map: Map<*, *>, function: Function4<*, *, *, *, *>, req: CatReq, state: MutableIntState, state1: MutableState<*>) : this(1, map, state1, req, state, function)
    /**
     * Needed because the Function4 is cast to a fully parameterized type that cannot be checked at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only the five constructors can set the tag, so it is always 0 to 4, and the else branch
        // serves tag 4 only.
        return when (classId.toInt()) {
            0 -> SportTabKt.stateListItem(subject as State<*>, state, second as MutableState<*>, third as MutableState<*>, fourth as State<*>, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            1 -> CategoriesScreenKt.categoryRow(subject as Map<*, *>, fourth as Function4<Any?, Any?, Any?, Any?, Unit>, second as CatReq, third as MutableIntState, state, p1 as String, p2 as List<*>, p3 as Int)
            2 -> MainActivityKt.onItemPlay(subject as Item, fourth as Context, third as List<*>, state, second as MutableState<*>, p1 as String, p2 as String, p3 as Long)
            3 -> SportLeagueKt.playerDetailContent(subject as SportPlayer.Detail, state, fourth as String, second as Context, third as SportData.League, p1 as ColumnScope, p2 as Composer, p3 as Int)
            else -> ViewSettingsKt.settingsColumnContent(state, subject as Context, second as MutableState<*>, third as MutableState<*>, fourth as MutableState<*>, p1 as ColumnScope, p2 as Composer, p3 as Int)
        }
    }
}
