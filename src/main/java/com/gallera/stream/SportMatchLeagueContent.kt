/*
 * Renders league content from the captured game list, league and hub. Kind 0 builds the header
 * through sportMatchLeagueHeader, and any other kind builds an item through sportMatchLeagueItem.
 * Both receive a lazy item scope, an index, a composer and an int.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

private class SportMatchLeagueContent(
    private val list: ArrayList<SportData.Game>,
    private val league: SportData.League,
    private val ctx: HubCtx,
    private val kind: Byte,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ) {
        when (kind) {
            0.toByte() -> sportMatchLeagueHeader(list, league, ctx, p1 as LazyItemScope?, p2 as Int, p3 as Composer?, p4 as Int)
            else -> sportMatchLeagueItem(list, league, ctx, p1 as LazyItemScope?, p2 as Int, p3 as Composer?, p4 as Int)
        }
    }
}
