/*
 * Callback that draws a team's detail inside a column for kind 0, or as a lazy list item for any
 * other kind. It forwards the captured detail, the standings group and the team; the group may be
 * null and is passed on as is.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class SportLeagueLambda45(private val detail: SportTeamData.Detail, private val group: SportStandings.Group?, private val team: SportData.Team, private val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind.toInt()) {
            0 -> teamDetailColumn(detail, group, team, p1 as ColumnScope, p2 as Composer, p3 as Int)
            else -> teamDetailLazyItem(detail, group, team, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        }
    }
}
