/*
 * A (scope, Composer, Int) content callback that renders one of two functions by classId. classId
 * 0 calls browseRowsContent with a BoxWithConstraintsScope, and any other value calls
 * searchResultItem with a LazyItemScope. The untyped fields change meaning with classId, so invoke
 * casts them per branch. The scope argument must also match the branch's expected type.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

/** Os campos guardam valores de tipos diferentes conforme o classId. */
class BrowseScreenLambda9 private constructor(
    val classId: Byte,
    val index: Int,
    val items: List<*>,
    val requester: FocusRequester,
    val stateOrList: Any?,
    val rows: List<*>,
    val onPlayOrList: Any?,
    val onOpenOrState: Any?,
    val callbackOrList: Any?,
    val listStateOrQuery: Any?,
) : (Any?, Composer, Int) -> Any? {

    /**
     * Builds classId 0 in parameter order. state goes to stateOrList, onPlay to onPlayOrList,
     * onOpen to onOpenOrState, callback to callbackOrList and listState to listStateOrQuery.
     */
    constructor(
        index: Int,
        items: List<*>,
        requester: FocusRequester,
        state: BrowseState,
        rows: List<*>,
        onPlay: Function4<*, *, *, *, *>,
        onOpen: Function1<*, *>,
        callback: Function1<*, *>,
        listState: LazyListState,
    ) : this(0, index, items, requester, state, rows, onPlay, onOpen, callback, listState)

    /**
     * Builds classId 1 out of parameter order. list2 goes to stateOrList, list3 to onPlayOrList,
     * state to onOpenOrState, list4 to callbackOrList and query to listStateOrQuery. invoke reads
     * them back so that searchResultItem gets items, rows, list2, list3, state, list4, requester,
     * index and query.
     */
    constructor(
        items: List<*>,
        rows: List<*>,
        list2: List<*>,
        list3: List<*>,
        state: State<*>,
        list4: List<*>,
        requester: FocusRequester,
        index: Int,
        query: String,
    ) : this(1, index, items, requester, list2, rows, list3, state, list4, query)

    /**
     * scope, composer and changed are appended last in both branches.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int): Any? =
        when (classId.toInt()) {
            0 -> browseRowsContent(
                index,
                items,
                requester,
                stateOrList as BrowseState,
                rows,
                onPlayOrList as Function4<*, *, *, *, *>,
                onOpenOrState as Function1<*, *>,
                callbackOrList as Function1<*, *>,
                listStateOrQuery as LazyListState,
                scope as BoxWithConstraintsScope,
                composer,
                changed,
            )
            else -> searchResultItem(
                items,
                rows,
                stateOrList as List<*>,
                onPlayOrList as List<*>,
                onOpenOrState as State<*>,
                callbackOrList as List<*>,
                requester,
                index,
                listStateOrQuery as String,
                scope as LazyItemScope,
                composer,
                changed,
            )
        }
}
