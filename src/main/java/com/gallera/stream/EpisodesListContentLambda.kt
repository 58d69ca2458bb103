/*
 * Holds the episode list's inputs as a function of LazyListScope, so a lazy list builder can call
 * episodesListContent with them.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class EpisodesListContentLambda(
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
) : (LazyListScope) -> Any? {
    override fun invoke(p1: LazyListScope): Any? {
        // Unlike the column variant, this call puts list first and state near the end, with the
        // LazyListScope last, so the order must match episodesListContent.
        return episodesListContent(list, index, requester, requesters, count, enabled, items, scope, state, function, p1)
    }
}
