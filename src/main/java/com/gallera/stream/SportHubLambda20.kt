/*
 * Acts as a lazy-list item body over one captured list. The byte tag picks one of four list
 * composables: tags 0 to 2 are named, and any other value draws catchupRowItem.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class SportHubLambda20(val list: List<*>, val classId: Byte) :
    Function3<LazyItemScope, Composer, Int, Unit> {
  public override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Unit = when (classId.toInt()) {
    0 -> sportHubListItem(list, scope, composer, changed)
    1 -> homeListItem(list, scope, composer, changed)
    2 -> catchupListItem(list, scope, composer, changed)
    else -> catchupRowItem(list, scope, composer, changed)
  }
}
