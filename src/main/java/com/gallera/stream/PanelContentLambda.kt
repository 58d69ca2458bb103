/*
 * Packs the inputs for one of two composable bodies into a single (Composer, Int) function. The
 * first constructor sets classId 0, and invoke then calls episodesBoxContent; the second sets
 * classId 1, and invoke calls searchScreenContent. The untyped slots first through fourth and
 * callback hold different objects depending on the constructor, and invoke casts them back
 * according to classId. Each constructor's fill order must therefore stay in step with invoke's
 * branches.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

class PanelContentLambda : (Any?, Any?) -> Any? {
    /**
     * The constructors only ever assign 0 or 1, and invoke treats any non-zero value as the
     * search-screen case.
     */
    private val classId: Byte
    private val index: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val callback: Any?
    private val count: Int
    private val offset: Int
    constructor(
        scope: BoxScope,
        list: List<Any?>,
        index: Int,
        count: Int,
        requester: FocusRequester,
        function: () -> Any?,
        function1: (Any?) -> Any?,
        offset: Int
    ) {
        this.classId = 0
        this.index = index
        this.first = scope
        this.second = list
        this.third = requester
        this.fourth = function
        this.callback = function1
        this.count = count
        this.offset = offset
    }

    constructor(
        index: Int,
        state: LazyListState,
        function: (Any?) -> Any?,
        function1: (Any?) -> Any?,
        function2: (Any?) -> Any?,
        function3: (Any?) -> Any?,
        count: Int,
        offset: Int
    ) {
        this.classId = 1
        this.index = index
        this.first = state
        this.second = function1
        // In this form callback holds the first function argument, while second through fourth
        // hold the remaining three in order.
        this.third = function2
        this.fourth = function3
        this.callback = function
        this.count = count
        this.offset = offset
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // These casts throw ClassCastException if the caller passes anything other than a Composer
        // and an Int.
        val composer = p1 as Composer
        val intValue = p2 as Int
        return when (classId.toInt()) {
            0 -> {
                val scope = first as BoxScope
                val list = second as List<Any?>
                val requester = third as FocusRequester
                val function = fourth as () -> Any?
                episodesBoxContent(scope, list, index, count, requester, function, callback as (Any?) -> Any?, offset, composer, intValue)
            }

            else -> {
                val state = first as LazyListState
                val function1 = second as (Any?) -> Any?
                val function2 = third as (Any?) -> Any?
                val function3 = fourth as (Any?) -> Any?
                searchScreenContent(index, state, callback as (Any?) -> Any?, function1, function2, function3, count, offset, composer, intValue)
            }
        }
    }
}
