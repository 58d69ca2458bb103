/*
 * Captures a row's inputs so the row can be recomposed later. invoke casts the runtime Composer
 * and changed flags, then calls the matching row function with the stored items, count, focus
 * requester and click handler.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

// Recomposition entry for a row on the cast screen (classId 0) or the search screen (classId 1).
class CastUiLambda19 : (Any?, Any?) -> Any? {
    val items: List<*>
    val requester: FocusRequester
    val onClick: Function1<*, *>
    val count: Int
    val classId: Byte

    /**
     * Requester before onClick gives classId 1, the search row; the reverse order in the next
     * constructor gives 0, the cast row.
     */
    constructor(items: List<*>, requester: FocusRequester, onClick: Function1<*, *>, i: Int) {
        classId = 1
        this.items = items
        this.requester = requester
        this.onClick = onClick
        count = i
    }

    constructor(items: List<*>, onClick: Function1<*, *>, requester: FocusRequester, i: Int) {
        classId = 0
        this.items = items
        this.onClick = onClick
        this.requester = requester
        count = i
    }

    override fun invoke(composer: Any?, changed: Any?): Any? =
        when (classId.toInt()) {
            0 -> castRowRecompose(items, count, requester, onClick, composer as Composer, changed as Int)
            else -> searchRowRecompose(items, count, requester, onClick, composer as Composer, changed as Int)
        }
}
