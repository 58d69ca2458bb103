/*
 * Binds one game and one context under a byte tag, and on invoke forwards them with the composer
 * and change flags to one of three game composables.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class SportHubLambda21 : Function3<Any?, Any?, Any?, Unit> {
  val game: SportData.Game

  val ctx: HubCtx

  val classId: Byte

  public constructor(classId: Byte, ctx: HubCtx, game: SportData.Game) {
    this.classId = classId
    this.game = game
    this.ctx = ctx
  }

  /**
   * The receiver is cast to LazyItemScope for tags 0 and 1 but to RowScope otherwise, so the tag
   * must match where the function is used.
   */
  public override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Unit = when (classId.toInt()) {
    0 -> hubGameItem(game, ctx, receiver as LazyItemScope, composer as Composer, changed as
        Int)
    1 -> leagueGameItem(game, ctx, receiver as LazyItemScope, composer as Composer, changed as
        Int)
    else -> leagueGameRowContent(game, ctx, receiver as RowScope, composer as Composer, changed as Int)
  }
}
