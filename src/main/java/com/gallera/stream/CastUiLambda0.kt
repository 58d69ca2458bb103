/*
 * Adapts a four-argument call into one of two item renderers. The constructor used fixes classId,
 * and the two constructors differ only in parameter order: requester before onClick gives 0,
 * onClick before requester gives 1. invoke casts its untyped arguments to scope, index, Composer
 * and changed flags, then forwards them with the stored list, requester and click handler.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

// Item content for the cast grid (classId 0) or the cast list (classId 1).
class CastUiLambda0 : (Any?, Any?, Any?, Any?) -> Any? {
    val items: List<*>
    val onClick: Function1<*, *>
    val requester: FocusRequester
    val classId: Byte

    constructor(items: List<*>, requester: FocusRequester, onClick: Function1<*, *>) {
        classId = 0
        this.items = items
        this.requester = requester
        this.onClick = onClick
    }

    constructor(items: List<*>, onClick: Function1<*, *>, requester: FocusRequester) {
        classId = 1
        this.items = items
        this.onClick = onClick
        this.requester = requester
    }

    /**
     * The casts throw ClassCastException if the scope kind does not match, for example a
     * LazyItemScope passed while classId is 0.
     */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? =
        when (classId.toInt()) {
            0 -> castGridItem(
                items, requester, onClick,
                scope as LazyGridItemScope, index as Int, composer as Composer, changed as Int
            )
            else -> castListItem(
                items, onClick, requester,
                scope as LazyItemScope, index as Int, composer as Composer, changed as Int
            )
        }
}
