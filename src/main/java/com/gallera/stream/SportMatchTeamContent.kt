/*
 * Sends team, game, index and race list to sportMatchRowTeam with a row scope when kind is 0, or
 * to sportMatchItemTeam with a lazy item scope otherwise.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

private class SportMatchTeamContent(
    private val team: SportData.Team,
    private val game: SportData.Game,
    private val i: Int,
    private val list: List<SportFormat.Race>,
    private val kind: Byte,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ) {
        when (kind) {
            // The third argument must be a non-null Int.
            0.toByte() -> sportMatchRowTeam(team, game, i, list, p1 as RowScope?, p2 as Composer?, p3 as Int)
            else -> sportMatchItemTeam(team, game, i, list, p1 as LazyItemScope?, p2 as Composer?, p3 as Int)
        }
    }
}
