package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

class DetailScreenLambda46 private constructor(private val seasonGroupBuffers: LazyListState, private val apiKey: String, private val relatedListState: FocusRequester, private val state: Item, private val onItemClick: (Any?) -> Any?, private val creditsOrState: Any?, private val classId: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * A State sets classId 1 and Credits first sets classId 0. Keeping the full constructor
     * private means the sixth slot's type always matches its classId.
     */
    constructor(seasonGroupBuffers: LazyListState, apiKey: String, relatedListState: FocusRequester, state: Item, onItemClick: (Any?) -> Any?, itemsState: State<*>) : this(seasonGroupBuffers, apiKey, relatedListState, state, onItemClick, itemsState, 1)

    constructor(credits: Credits, seasonGroupBuffers: LazyListState, apiKey: String, relatedListState: FocusRequester, state: Item, onItemClick: (Any?) -> Any?) : this(seasonGroupBuffers, apiKey, relatedListState, state, onItemClick, credits, 0)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // p1 to p3 must be a LazyItemScope, a Composer and a non-null Int. Branch 15 takes
            // credits first, while branch 14 takes the state after onItemClick.
            0 -> detailScreenLambda15(creditsOrState as Credits, seasonGroupBuffers, apiKey, relatedListState, state, onItemClick, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            else -> detailScreenLambda14(seasonGroupBuffers, apiKey, relatedListState, state, onItemClick, creditsOrState as State<*>, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        }
    }
}
