/*
 * A (Composer, Int) callback that re-invokes either restartBrowseGrid or restartPlayerPanel,
 * chosen by classId, with the arguments captured at construction. Each public constructor fixes
 * classId and packs its arguments into the shared, loosely typed fields. invoke casts those fields
 * back to the types its branch expects. So the slot each constructor writes must be the slot its
 * branch reads, or the casts fail.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.Player

/** Os campos guardam valores de tipos diferentes conforme o classId. */
class BrowseScreenLambda24 private constructor(
    val classId: Byte,
    val stateOrScope: Any?,
    val gridStateOrPlayer: Any?,
    val option: Int,
    val onItemOrFocus: Any?,
    val action: Function0<*>,
    val callbackOrFocus: Any?,
    val listOrAction: Any?,
    val playOrAction: Function<*>,
    val openOrAction: Function<*>,
    val changed: Int,
    val defaults: Int,
) : (Composer, Int) -> Any? {

    /**
     * Builds classId 1 and stores the arguments out of parameter order. requester goes to
     * onItemOrFocus and requester1 to callbackOrFocus. function1 goes to openOrAction, function2
     * to listOrAction and function3 to playOrAction. The else branch reads openOrAction,
     * listOrAction and playOrAction in that order, so restartPlayerPanel still gets function1,
     * function2 and function3 as passed here.
     */
    constructor(
        scope: BoxScope,
        player: Player,
        option: Int,
        action: Function0<*>,
        requester: FocusRequester,
        requester1: FocusRequester,
        function1: Function0<*>,
        function2: Function0<*>,
        function3: Function0<*>,
        changed: Int,
        defaults: Int,
    ) : this(1, scope, player, option, requester, action, requester1, function2, function3, function1, changed, defaults)

    /**
     * Builds classId 0 and stores the arguments in parameter order, so restartBrowseGrid receives
     * them exactly as passed.
     */
    constructor(
        state: BrowseState,
        gridState: LazyGridState,
        option: Int,
        onItem: Function1<*, *>,
        action: Function0<*>,
        function2: Function1<*, *>,
        list: List<*>,
        function3: Function4<*, *, *, *, *>,
        function4: Function1<*, *>,
        changed: Int,
        defaults: Int,
    ) : this(0, state, gridState, option, onItem, action, function2, list, function3, function4, changed, defaults)

    /**
     * c and i are appended after changed and defaults in both branches. A field whose runtime type
     * does not match its cast throws ClassCastException.
     */
    override fun invoke(c: Composer, i: Int): Any? =
        when (classId.toInt()) {
            0 -> restartBrowseGrid(
                stateOrScope as BrowseState,
                gridStateOrPlayer as LazyGridState,
                option,
                onItemOrFocus as Function1<*, *>,
                action,
                callbackOrFocus as Function1<*, *>,
                listOrAction as List<*>,
                playOrAction as Function4<*, *, *, *, *>,
                openOrAction as Function1<*, *>,
                changed,
                defaults,
                c,
                i,
            )
            else -> restartPlayerPanel(
                stateOrScope as BoxScope,
                gridStateOrPlayer as Player,
                option,
                action,
                onItemOrFocus as FocusRequester,
                callbackOrFocus as FocusRequester,
                openOrAction as Function0<*>,
                listOrAction as Function0<*>,
                playOrAction as Function0<*>,
                changed,
                defaults,
                c,
                i,
            )
        }
}
