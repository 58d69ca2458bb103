/*
 * Supplies the item content for lazy rows on the home screen and for match cards in the sport
 * view, with one body per classId. Each constructor fixes classId and fills the shared slots with
 * its own types, so what primary, rows, secondary and extra mean depends on which constructor ran.
 * invoke receives the scope, the Composer and the Compose change flags, casts the stored values
 * back and forwards everything to the matching composable.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

// Item content lambdas of the home screen and the sport match view share this class;
// each constructor sets the classId that selects the body that runs.
class HomeScreenLambda7 : Function3<Any?, Any?, Any?, Any?> {
    val primary: Any?
    val rows: Any?
    val secondary: Any?
    val index: Int
    val extra: Any?
    val classId: Byte
    constructor(game: SportData.Game, list: List<Any?>, ctx: HubCtx, index: Int, league: SportData.League) {
        this.classId = 2.toByte()
        this.primary = game
        this.rows = list
        this.secondary = ctx
        this.index = index
        this.extra = league
    }
    /**
     * Sets classId 1. Here rows holds the row key String and extra holds the map, unlike the
     * list-based constructor, where rows is a List.
     */
    constructor(key: String, map: Map<*, *>, index: Int, function: (Any?) -> Any?, function1: (Any?) -> Any?) {
        this.classId = 1.toByte()
        this.rows = key
        this.extra = map
        this.index = index
        this.primary = function
        this.secondary = function1
    }
    constructor(list: List<Any?>, index: Int, function: (Any?) -> Any?, function1: (Any?) -> Any?, state: State<*>) {
        this.classId = 0.toByte()
        this.rows = list
        this.index = index
        this.primary = function
        this.secondary = function1
        this.extra = state
    }
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId.toInt()) {
        0 -> homeListRowItem(rows as List<Any?>, index, primary as Function1<Any?,Unit>, secondary as Function1<Any?,Unit>, extra as State<Any?>, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        1 -> homeGroupedRowItem(rows as String, extra as Map<*, *>, index, primary as Function1<Any?,Unit>, secondary as Function1<Any?,Unit>, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        else -> sportGameCard(primary as SportData.Game, rows as List<Any?>, secondary as HubCtx, index, extra as SportData.League, p1 as ColumnScope, p2 as Composer, p3 as Int)
    }
}
