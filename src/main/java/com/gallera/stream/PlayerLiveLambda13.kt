/*
 * A single LazyListScope content block that serves three item builders, chosen by classId: 0 for
 * header items, 1 for archive items and 2 for sport items. Each public constructor fixes classId
 * and packs its arguments into the same nine untyped slots. invoke casts the slots back and calls
 * the matching builder with the scope. Because each slot means something different for each
 * classId, the constructors and invoke must stay in step.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Shared list-content callback; [classId] selects which screen's items are emitted.
 */
class PlayerLiveLambda13 private constructor(
    private val classId: Byte,
    private val source: Any?,
    private val key: Any?,
    private val index: Int,
    private val focus: Any?,
    private val action: Any?,
    private val owner: Any?,
    private val state: Any?,
    private val callback: Any?,
) : (LazyListScope) -> Any? {

    /**
     * For classId 2, detail goes into source, s into key, game into focus, league into action, ctx
     * into owner, and state1 into callback.
     */
    constructor(
        s: String,
        detail: SportMatch.Detail,
        game: SportData.Game,
        league: SportData.League,
        ctx: HubCtx,
        i: Int,
        state: State<*>,
        state1: MutableState<*>,
    ) : this(2, detail, s, i, game, league, ctx, state, state1)

    /**
     * For classId 1, list goes into source, l into key, requester into focus, item into action,
     * item1 into owner, requester1 into state, and function into callback.
     */
    constructor(
        list: List<Item>,
        l: Long?,
        item: Item,
        item1: Item,
        i: Int,
        requester: FocusRequester,
        function: (Item, Int) -> Unit,
        requester1: FocusRequester,
    ) : this(1, list, l, i, requester, item, item1, requester1, function)

    /**
     * For classId 0, the slots follow the parameter names, with scope stored in owner and
     * function1 in callback.
     */
    constructor(
        list: List<String>,
        s: String,
        i: Int,
        requester: FocusRequester,
        function: (String) -> Unit,
        scope: CoroutineScope,
        state: LazyListState,
        function1: (Int, String) -> Unit,
    ) : this(0, list, s, i, requester, function, scope, state, function1)

    /**
     * Casts to non-generic types fail at once if a slot is wrong. Generic casts such as
     * List<String> or function types fail only when an element or lambda is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope): Any? {
        // Only the three constructors set classId, so it is 0, 1 or 2, and any value other than 0
        // or 1 goes to the sport builder.
        return when (classId.toInt()) {
            0 -> lazyHeaderItems(
                source as List<String>, key as String, index, focus as FocusRequester,
                action as (String) -> Unit, owner as CoroutineScope, state as LazyListState,
                callback as (Int, String) -> Unit, scope,
            )
            // Archive items get their second FocusRequester from the state slot and the (Item,
            // Int) callback from callback.
            1 -> lazyArchiveItems(
                source as List<Item>, key as Long?, action as Item, owner as Item, index,
                focus as FocusRequester, callback as (Item, Int) -> Unit, state as FocusRequester, scope,
            )
            else -> lazySportItems(
                key as String, source as SportMatch.Detail, focus as SportData.Game, action as SportData.League,
                owner as HubCtx, index, state as State<*>, callback as MutableState<*>, scope,
            )
        }
    }
}
