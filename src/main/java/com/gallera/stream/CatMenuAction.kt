/*
 * Maps a menu entry index to one action on category `cat`. Entries 4 to 7 reorder it within the
 * "live" ordering over moveKeys, and any index above 7 or below 0 opens the sort menu.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

// Category context menu: hides the menu, then runs the chosen entry for category `cat`.
private class CatMenuAction(
    private val moveKeys: List<String>,
    private val ctx: Context, private val cat: String,
    private val catMenu: MutableState<Boolean>, private val sel: MutableState<String>,
    private val floatingCat: MutableState<String>,
    private val sortMenu: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(idx: Int) {
        catMenu.value = false
        val ml = moveKeys
        when (idx) {
            0 -> CatFavs.toggle(ctx, cat)
            1 -> {
                // If the hidden category is the current selection, the selection resets to "ALL"
                // before hiding.
                if (sel.value == cat) sel.value = "ALL"
                HiddenCats.hide(ctx, cat)
            }
            2 -> PrivateCatsKt.privateToggle(ctx, Kind.LIVE, cat)
            3 -> floatingCat.value = cat
            // Steps of -1 and 1 shift `cat` by one position in either direction within the order.
            4 -> CatOrder.move(ctx, "live", ml, cat, -1)
            5 -> CatOrder.move(ctx, "live", ml, cat, 1)
            6 -> CatOrder.toTop(ctx, "live", ml, cat)
            7 -> CatOrder.toBottom(ctx, "live", ml, cat)
            else -> sortMenu.value = true
        }
    }
}
