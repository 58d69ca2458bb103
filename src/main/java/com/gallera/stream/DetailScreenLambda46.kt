/*
 * Lets a lazy list draw either the cast row or the similar-titles row through one composable
 * invoke on LazyItemScope. The public constructor chosen fixes the row: the Credits one sets
 * classId 0 and the State one sets 1. The shared creditsOrState field is cast back to the matching
 * type when drawing.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

/**
 * The private constructor is the only place classId is set, so the type in creditsOrState always
 * matches the branch that reads it.
 */
class DetailScreenLambda46 private constructor(private val seasonGroupBuffers: LazyListState, private val apiKey: String, private val relatedListState: FocusRequester, private val state: Item, private val onItemClick: (Any?) -> Any?, private val creditsOrState: Any?, private val classId: Int) {
    constructor(seasonGroupBuffers: LazyListState, apiKey: String, relatedListState: FocusRequester, state: Item, onItemClick: (Any?) -> Any?, itemsState: State<*>) : this(seasonGroupBuffers, apiKey, relatedListState, state, onItemClick, itemsState, 1)

    constructor(credits: Credits, seasonGroupBuffers: LazyListState, apiKey: String, relatedListState: FocusRequester, state: Item, onItemClick: (Any?) -> Any?) : this(seasonGroupBuffers, apiKey, relatedListState, state, onItemClick, credits, 0)

    /**
     * The warning is suppressed because only State itself can be checked at run time, not its
     * List<Item> content; onItemClick is wrapped in a new lambda on each call.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        // classId picks the row this instance draws
        when (classId) {
            // Branch 0 (the cast row) takes credits first, while branch 1 (similar titles) takes
            // the state after onItemClick.
            0 -> p1.DetailCastRow(creditsOrState as Credits, seasonGroupBuffers, apiKey, relatedListState, state, { onItemClick(it) })
            else -> p1.DetailSimilarRow(seasonGroupBuffers, apiKey, relatedListState, state, { onItemClick(it) }, creditsOrState as State<List<Item>>)
        }
    }
}
