/*
 * Builds the items of a lazy list or lazy grid. invoke casts its single argument to the scope type
 * the selected content function expects. It passes that scope along with the stored items,
 * requester and click handler.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.focus.FocusRequester

// Lazy list or grid content; classId selects the screen and the scope type.
class CastUiLambda18 : (Any?) -> Any? {
    val items: List<*>
    val requester: FocusRequester
    val onClick: Function1<*, *>
    val classId: Byte

    /**
     * This constructor always yields classId 0. The four-argument one accepts any Byte, where 1
     * selects the grid and any other value the search list.
     */
    constructor(items: List<*>, onClick: Function1<*, *>, requester: FocusRequester) {
        classId = 0
        this.items = items
        this.onClick = onClick
        this.requester = requester
    }

    constructor(items: List<*>, requester: FocusRequester, onClick: Function1<*, *>, b: Byte) {
        classId = b
        this.items = items
        this.requester = requester
        this.onClick = onClick
    }

    override fun invoke(scope: Any?): Any? =
        when (classId.toInt()) {
            0 -> castListContent(items, requester, onClick, scope as LazyListScope)
            1 -> castGridContent(items, requester, onClick, scope as LazyGridScope)
            else -> searchListContent(items, requester, onClick, scope as LazyListScope)
        }
}
