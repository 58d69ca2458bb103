/*
 * Lazy-list item callback for player details that receives the item scope, the item index, the
 * Composer and an Int. It calls playerDetailItems for kind 0 and playerDetailItemsAlt otherwise,
 * forwarding a detail that may be null.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class SportLeagueLambda71(private val detail: SportPlayer.Detail?, private val kind: Byte) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (kind.toInt()) {
            0 -> playerDetailItems(detail, p1 as LazyItemScope, p2 as Int, p3 as Composer, p4 as Int)
            else -> playerDetailItemsAlt(detail, p1 as LazyItemScope, p2 as Int, p3 as Composer, p4 as Int)
        }
    }
}
