/*
 * Supplies the body of a lazy list builder. invoke casts the incoming list scope once. It hands
 * that scope, with the stored items, title, focus requester and selection callback, to the content
 * function of the selected screen.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester

// Titled lazy list content for the cast screen (classId 0) or the sport screen (classId 1).
class CastUiLambda16 : (Any?) -> Any? {
    val items: List<*>
    val onSelect: Function1<*, *>
    val requester: FocusRequester
    val title: String
    val classId: Byte

    /**
     * As in the other constructor, parameter order alone decides classId: title second means 1,
     * onSelect second means 0.
     */
    constructor(items: List<*>, title: String, requester: FocusRequester, onSelect: Function1<*, *>) {
        classId = 1
        this.items = items
        this.title = title
        this.requester = requester
        this.onSelect = onSelect
    }

    constructor(items: List<*>, onSelect: Function1<*, *>, requester: FocusRequester, title: String) {
        classId = 0
        this.items = items
        this.onSelect = onSelect
        this.requester = requester
        this.title = title
    }

    override fun invoke(scope: Any?): Any? {
        val listScope = scope as LazyListScope
        return when (classId.toInt()) {
            0 -> castTitledListContent(items, title, requester, onSelect, listScope)
            else -> sportTitledListContent(items, title, requester, onSelect, listScope)
        }
    }
}
