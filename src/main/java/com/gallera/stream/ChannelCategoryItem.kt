/*
 * Draws one row of the list-category column in a lazy list. The index picks a ChList,
 * ChannelListLogic supplies that list's key, and the row count is the size of the items the list
 * resolves to through byId. The row is shown as selected, and is given the catsFocus requester,
 * only when its key equals chanCat.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class ChannelCategoryItem(private val items: List<ChList>, private val byId: Map<String?, List<Item>>, private val chanCat: String?, private val catsFocus: FocusRequester, private val onChanCat: (String?) -> Unit, private val onShowCats: (List<ChList>) -> Unit) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val l: ChList = items[index]
        val listKey = ChannelListLogic.key(l)
        val label = l.name
        val count = ChannelListLogic.resolve(l, byId).size
        // A click reports listKey through onChanCat, and the more action goes to onShowCats.
        PCatRow(label, count, chanCat == listKey, false, if (chanCat == listKey) Modifier.focusRequester(catsFocus) else Modifier, onLong = null, onClick = ChannelCatSelect(onChanCat, listKey), icon = AIcon.Lists, showChev = true, onMore = ShowCatsAction(onShowCats), composer, 113445888, 0)
    }
}
