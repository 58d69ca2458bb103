/*
 * Two-argument function object that takes an index and an element and, with its captured list,
 * calls one of twelve indexed functions chosen by classId. Each branch casts the list and the
 * element to a matching element type: showcases, item pairs, discovery cards, items, strings or
 * games. The casts check only the index, the element's own class and the list's outer type; the
 * list's element type is not checked by the cast.
 */
package com.gallera.stream

import kotlin.Pair

class EventsUiLambda8(
    val list: List<*>,
    val classId: Byte,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    /**
     * Branches 7 to 10 and the default all take a list of games and differ only in the target
     * called. Any id above 10 or below 0 lands on sportHubGameIndexedFifth.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (classId.toInt()) {
        0 -> showcaseIndexed(
            list as List<EventLogic.Showcase>,
            arg1 as Int,
            arg2 as EventLogic.Showcase,
        )
        1 -> categoryPairIndexed(
            list as List<Pair<Item, Item>>,
            arg1 as Int,
            arg2 as Pair<Item, Item>,
        )
        2 -> discoveryCardIndexed(
            list as List<DiscoveryLogic.Card>,
            arg1 as Int,
            arg2 as DiscoveryLogic.Card,
        )
        3 -> showcaseIndexedAlt(
            list as List<EventLogic.Showcase>,
            arg1 as Int,
            arg2 as EventLogic.Showcase,
        )
        4 -> homeItemIndexed(
            list as List<Item>,
            arg1 as Int,
            arg2 as Item,
        )
        5 -> homePairIndexed(
            list as List<Pair<Item, Item>>,
            arg1 as Int,
            arg2 as Pair<Item, Item>,
        )
        6 -> liveTabIndexed(
            list as List<String>,
            arg1 as Int,
            arg2 as String,
        )
        7 -> sportHubGameIndexedFirst(
            list as List<SportData.Game>,
            arg1 as Int,
            arg2 as SportData.Game,
        )
        8 -> sportHubGameIndexedSecond(
            list as List<SportData.Game>,
            arg1 as Int,
            arg2 as SportData.Game,
        )
        9 -> sportHubGameIndexedThird(
            list as List<SportData.Game>,
            arg1 as Int,
            arg2 as SportData.Game,
        )
        10 -> sportHubGameIndexedFourth(
            list as List<SportData.Game>,
            arg1 as Int,
            arg2 as SportData.Game,
        )
        else -> sportHubGameIndexedFifth(
            list as List<SportData.Game>,
            arg1 as Int,
            arg2 as SportData.Game,
        )
    }
}
