/*
 * Stores three captured values and handles a four-argument call shaped like an indexed lazy-list
 * item, sending it to one of two targets. p0 is the LazyItemScope, p1 the item index, p2 the
 * Composer and p3 the trailing Int. Kind 0 reads the captured values as a standings group, a
 * String and a Function1, and any other kind reads them as a List, a HubCtx and a league.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

/** Shared indexed lazy-list item lambda; [kind] selects the target. */
class `SportUiLambda4`(val first: Any?, val second: Any?, val third: Any?, val kind: Byte) : Function4<Any?, Any?, Any?, Any?, Any?> {
  public override operator fun invoke(
    p0: Any?,
    p1: Any?,
    p2: Any?,
    p3: Any?,
  ): Any? = when(this.kind.toInt()) {
    // p1 is the item index, separate from the trailing Int in p3, and both targets take the index
    // right after the scope.
    0 -> standingsGroupRow(first as SportStandings.Group, second as String, third as
        Function1<*, *>, p0 as LazyItemScope, p1 as Int, p2 as Composer, p3 as Int)
    else -> leagueListItem(
        first as List<*>,
        second as HubCtx,
        third as SportData.League,
        p0 as LazyItemScope,
        p1 as Int,
        p2 as Composer,
        p3 as Int
      )
  }
}
