/*
 * Turns one captured list into a single-argument function that several screens can share. Each
 * call goes to the handler chosen by a byte tag, and the argument is cast to the type that handler
 * expects.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListScope

// Dispatches to the lambda body selected by classId.
class SportTabLambda0(private val list: List<*>, private val classId: Byte) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The tag only changes which cast is applied to p1. A mismatched argument fails with
        // ClassCastException instead of being ignored.
        return when (classId.toInt()) {
            0 -> SportTabKt.sportListContent(list, p1 as LazyListScope)
            1 -> EventsUiKtEventsPage3EvView2Lambda111.handleShowcase(list, p1 as com.gallera.stream.EventLogic.Showcase)
            2 -> EventsUiKtEventsRowUiList2Lambda111.handleShowcase(list, p1 as com.gallera.stream.EventLogic.Showcase)
            4 -> HomeScreenKt.handleEntry(list, p1 as Map.Entry<*, *>)
            3 -> HomeLiveSports.handleEvent(list, p1 as HomeLiveSportsLogic.Event)
            5 -> SportTableKt.tableListContent(list, p1 as LazyListScope)
            else -> com.gallera.stream.TrailerLogic.handlePair(list, p1 as Pair<*, *>)
        }
    }
}
