/*
 * Acts as a lazy-list item body over one overview model and context: tag 0 draws overviewItem, and
 * every other tag value draws overviewDetailItem.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class SportHubLambda19(val model: HubOverviewModel, val
    ctx: HubCtx, val classId: Byte) : Function3<LazyItemScope, Composer, Int, Unit> {
  public override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Unit = when (classId.toInt()) {
    0 -> overviewItem(model, ctx, scope, composer, changed)
    else -> overviewDetailItem(model, ctx, scope, composer, changed)
  }
}
