/*
 * Holds one string and a byte tag and acts as a lazy-list item body, forwarding the string, scope,
 * composer and change flags to the text item the tag selects.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class SportHubLambda18(val text: String, val classId: Byte) : Function3<LazyItemScope, Composer, Int, Unit> {
  /**
   * Tags 0 to 4 pick named items; any other value, negatives included, draws sportPagesTextItem.
   */
  public override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int): Unit = when (classId.toInt()) {
    0 -> sportHubTextItem(text, scope, composer, changed)
    1 -> homeTextItem(text, scope, composer, changed)
    2 -> homeSectionTextItem(text, scope, composer, changed)
    3 -> catchupTextItem(text, scope, composer, changed)
    4 -> leagueTextItem(text, scope, composer, changed)
    else -> sportPagesTextItem(text, scope, composer, changed)
  }
}
