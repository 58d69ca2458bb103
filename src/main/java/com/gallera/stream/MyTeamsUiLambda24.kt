/*
 * Binds a game and index i for a composable call; classId 0 calls GameHeaderContent and any other
 * value calls GameFooterContent with the same arguments.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class MyTeamsUiLambda24(val game: SportData.Game, val i: Int, val classId: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return if (this.classId.toInt() == 0) {
            GameHeaderContent(this.game, i, p1 as Composer, p2 as Int)
        } else {
            GameFooterContent(this.game, i, p1 as Composer, p2 as Int)
        }
    }
}
