/*
 * Renders one lazy list item by forwarding the seven captured values, in the same order, to one of
 * four item composables picked by classId: 0, 1 and 2 select lazyItemA, lazyItemB and lazyItemC,
 * and any other value selects lazyItemD. scope must be a LazyItemScope, composer a Composer and
 * flags an Int, or the casts in invoke throw ClassCastException.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

/** Lazy list item content, one of four variants chosen by classId. */
internal class SearchScreenLambda77(
    private val list: List<Item>,
    private val lambda: BoomerLambda12,
    private val text: String,
    private val requester: FocusRequester,
    private val context: Context,
    private val text1: String?,
    private val function: (Item) -> Unit,
    private val classId: Byte,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(scope: Any?, composer: Any?, flags: Any?) = when (classId.toInt()) {
        0 -> lazyItemA(list, lambda, text, requester, context, text1, function, scope as LazyItemScope, composer as Composer, flags as Int)
        1 -> lazyItemB(list, lambda, text, requester, context, text1, function, scope as LazyItemScope, composer as Composer, flags as Int)
        2 -> lazyItemC(list, lambda, text, requester, context, text1, function, scope as LazyItemScope, composer as Composer, flags as Int)
        else -> lazyItemD(list, lambda, text, requester, context, text1, function, scope as LazyItemScope, composer as Composer, flags as Int)
    }
}
