/*
 * Holds live and sport search hits, plus items keyed by string.
 */
package com.gallera.stream

internal class ProgState(
    val live: List<ProgSearchLogic.Hit>,
    val sport: List<ProgSearchLogic.Hit>,
    val items: Map<String, Item> = emptyMap(),
)
