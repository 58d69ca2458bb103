/*
 * Acts as a lazy-list item body holding a context and a list, and forwards both to one of four
 * composables picked by the byte tag.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class SportHubLambda24 : Function3<LazyItemScope, Composer, Int, Unit> {
  val ctx: HubCtx

  val list: List<*>

  val classId: Byte

  public constructor(ctx: HubCtx, list: List<*>, classId: Byte) {
    this.classId = classId
    this.ctx = ctx
    this.list = list
  }

  /**
   * Fills the same fields as the other constructor with its parameters swapped; both keep the
   * given tag, so either argument order gives identical behaviour.
   */
  public constructor(list: List<*>, ctx: HubCtx, classId: Byte) {
    this.classId = classId
    this.list = list
    this.ctx = ctx
  }

  public override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Unit = when (classId.toInt()) {
    0 -> hubListSectionItem(ctx, list, scope, composer, changed)
    1 -> hubListRowItem(ctx, list, scope, composer, changed)
    2 -> hubListCardItem(ctx, list, scope, composer, changed)
    else -> leagueCtxListItem(ctx, list, scope, composer, changed)
  }
}
