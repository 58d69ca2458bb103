/*
 * Holds the arguments for one of two game-card click functions and replays them when invoked
 * without arguments. Each public constructor fixes classId, which decides whether target is read
 * as an Item or a List.
 */
package com.gallera.stream

class MyTeamsUiLambda20 private constructor(
    val game: SportData.Game,
    val entries: List<*>,
    val timestamp: Long,
    val leadingFlag: Boolean,
    val target: Any?,
    val trailingFlag: Boolean,
    val classId: Byte,
) : Function0<Any?> {

    constructor(leadingFlag: Boolean, item: Item, trailingFlag: Boolean, game: SportData.Game, entries: List<*>, timestamp: Long) : this(
        game,
        entries,
        timestamp,
        leadingFlag,
        item,
        trailingFlag,
        0,
    )

    constructor(leadingFlag: Boolean, entries: List<*>, trailingFlag: Boolean, game: SportData.Game, items: List<*>, timestamp: Long) : this(
        game,
        entries,
        timestamp,
        leadingFlag,
        items,
        trailingFlag,
        1,
    )

    override fun invoke(): Any? {
        return when (this.classId.toInt()) {
            // Only the private constructor sets classId, and the Item constructor always passes 0,
            // so this cast matches what was stored.
            0 -> teamGameCardClick(leadingFlag, target as Item, trailingFlag, game, entries, timestamp)
            else -> sportGameCardClick(leadingFlag, entries, trailingFlag, game, target as List<*>, timestamp)
        }
    }
}
