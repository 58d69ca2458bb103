/*
 * A lazy-item content block shared by two category composables. classId 0 emits
 * categoryItemContent, and any other value emits categoryRowContent. Both receive the captured
 * list, selection, focus requester and callbacks along with the item scope.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

class PlayerLiveLambda16(
    private val items: List<String>,
    private val selected: String,
    private val focus: FocusRequester,
    private val onChanCat: (String) -> Unit,
    private val onShowCats: (Boolean) -> Unit,
    private val classId: Byte,
) : (LazyItemScope, Composer, Int) -> Any? {
    /**
     * The arguments are passed in the same order to either target, so both functions must keep
     * matching signatures.
     */
    override fun invoke(scope: LazyItemScope, composer: Composer, flags: Int): Any? {
        return when (classId.toInt()) {
            0 -> categoryItemContent(items, selected, focus, onChanCat, onShowCats, scope, composer, flags)
            else -> categoryRowContent(items, selected, focus, onChanCat, onShowCats, scope, composer, flags)
        }
    }
}
