/*
 * Draws one row of the plain-category column in a lazy list. The index picks a category name, and
 * the count is how many items groups holds for it. The row is selected, and is given catsFocus,
 * only when the name equals chanCat.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class ChannelGroupItem(private val items: List<String>, private val groups: Map<String, List<Item>>, private val chanCat: String?, private val catsFocus: FocusRequester, private val ctx: Context, private val onChanCat: (String?) -> Unit, private val onShowCats: (List<ChList>) -> Unit) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val category: String = items[index]
        // A category with no entry in groups shows a count of 0 instead of failing.
        val count = groups[category]?.size ?: 0
        // The star shows when CatFavs.list contains the category. A long press goes to
        // ChannelCatCtxAction with ctx, and a click reports the category name through onChanCat.
        PCatRow(label = category, count = count, selected = chanCat == category, star = CatFavs.list.contains(category), modifier = if (chanCat == category) Modifier.focusRequester(catsFocus) else Modifier, onLong = ChannelCatCtxAction(ctx, category), onClick = ChannelCatSelectAction(onChanCat, category), icon = null, showChev = false, onMore = ShowCatsButtonAction(onShowCats), composer, 0, 384)
    }
}
