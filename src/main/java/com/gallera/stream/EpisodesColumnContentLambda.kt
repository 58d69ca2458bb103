/*
 * Captures the column's inputs so a Compose content slot taking (ColumnScope, Composer, Int) can
 * forward them, along with the slot's own arguments, to episodesColumnContent.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class EpisodesColumnContentLambda(
    private val index: Int,
    private val count: Int,
    private val state: LazyListState,
    private val requester: FocusRequester,
    private val list: ArrayList<Any?>,
    private val requesters: HashMap<Any?, Any?>,
    private val items: List<Any?>,
    private val function: (Any?) -> Any?,
    private val scope: CoroutineScope,
    private val enabled: Boolean
) : (ColumnScope, Composer, Int) -> Any? {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int): Any? {
        // The argument order differs from the constructor's: state and list go first, and the
        // scope, composer and int supplied by the caller go last.
        return episodesColumnContent(state, list, index, requester, requesters, count, enabled, items, scope, function, p1, p2, p3)
    }
}
