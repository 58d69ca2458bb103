/*
 * Draws one filter pill in the channel header row for the key at the given index. The label and
 * icon come from the key's kind, and a key preview handler is fitted to the pill.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent

class ChannelHeaderItem(private val items: List<String>, private val chanCat: String?, private val headerFocus: FocusRequester, private val chanFocus: FocusRequester, private val onShowCats: (List<ChList>) -> Unit, private val headerItems: List<String>, private val onClose: () -> Unit, private val onChanCat: (String?) -> Unit) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(item: LazyItemScope, selectedKey: Int, composer: Composer, changed: Int) {
        // ChannelLists.byKey is used both for the label and for the icon below.
        var key = items[selectedKey]
        val l: ChList? = ChannelLists.byKey(key)
        // The keys "ALL" and "#FAV" get fixed labels. A key that resolves to a list uses the
        // list's name, or the key when that name is null. Any other key is shown as is, so an
        // unknown key "News" gives the label "News".
        val label: String = when {
            key == "ALL" -> "All"
            key == "#FAV" -> "Favorites"
            l != null -> l.name ?: key
            else -> key
        }
        // Only the selected pill takes headerFocus. Keys are read by ChannelKeyPreview, which gets
        // the scope, the index, headerItems, onClose and chanFocus. The Star icon wins for "#FAV"
        // or a favorite category. Lists is used when the key is a list.
        FilterPill(label, chanCat == key, (if (key == chanCat) Modifier.focusRequester(headerFocus) else Modifier).onPreviewKeyEvent(ChannelKeyPreview(item, selectedKey, onShowCats, headerItems, onClose, chanFocus)), null, false, if (key == "#FAV" || CatFavs.list.contains(key)) AIcon.Star else if (l != null) AIcon.Lists else null, l != null, ChannelFilterSelect(onChanCat, key), composer, 0, 24)
    }
}
