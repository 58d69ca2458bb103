/*
 * Keeps every argument of one of two cast list composables so the runtime can call it again with a
 * fresh Composer and changed flags. invoke casts only those two runtime arguments. It passes the
 * stored title, items, list state, subtitle, focus requester, click handler and both integers on
 * unchanged.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

// Recomposition entry for one of two cast list composables, chosen by classId.
class CastUiLambda15 : (Any?, Any?) -> Any? {
    val title: String
    val items: List<*>
    val listState: LazyListState
    val subtitle: String
    val requester: FocusRequester
    val onClick: Function1<*, *>
    val count: Int
    val extra: Int
    val classId: Byte

    constructor(
        title: String,
        items: List<*>,
        listState: LazyListState,
        subtitle: String,
        requester: FocusRequester,
        onClick: Function1<*, *>,
        count: Int,
        extra: Int,
        b: Byte
    ) {
        // classId comes straight from the caller: 0 picks the section variant and every other
        // value picks the panel variant.
        classId = b
        this.title = title
        this.items = items
        this.listState = listState
        this.subtitle = subtitle
        this.requester = requester
        this.onClick = onClick
        this.count = count
        this.extra = extra
    }

    override fun invoke(composer: Any?, changed: Any?): Any? =
        when (classId.toInt()) {
            0 -> castListSectionRecompose(
                title, items, listState, subtitle, requester, onClick, count, extra,
                composer as Composer, changed as Int
            )
            else -> castListPanelRecompose(
                title, items, listState, subtitle, requester, onClick, count, extra,
                composer as Composer, changed as Int
            )
        }
}
