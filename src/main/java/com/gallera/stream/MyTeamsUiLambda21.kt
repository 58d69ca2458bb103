/*
 * Binds a game, item and flag, then forwards them with the column scope, composer and change mask
 * to RecordingColumnContent, flag before item.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

class MyTeamsUiLambda21(
    val game: SportData.Game,
    val item: Item,
    val flag: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return RecordingColumnContent(game, flag, item, p1 as ColumnScope, p2 as Composer, p3 as Int)
    }
}
