/*
 * Binds a game and entry and, when called as column content, chooses a composable by classId: 0
 * RecordingCardContent, 1 CatchupCardContent, anything else CatchupFooterContent.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

class MyTeamsUiLambda7(
    val game: SportData.Game,
    val entry: SportCatchupLogic.Entry,
    val classId: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // These casts run before the branch, so a wrongly typed argument fails whatever classId
        // holds.
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val changed = p3 as Int
        return when (this.classId.toInt()) {
            0 -> RecordingCardContent(game, entry, scope, composer, changed)
            1 -> CatchupCardContent(game, entry, scope, composer, changed)
            else -> CatchupFooterContent(game, entry, scope, composer, changed)
        }
    }
}
