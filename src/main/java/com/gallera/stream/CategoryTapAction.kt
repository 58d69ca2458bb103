/*
 * Turns a tap on a category row into one of three menu flags or a favourite toggle, checked in a
 * fixed order: an own list first, then plain, then genre keys.
 */
package com.gallera.stream

/**
 * Opens the menu that fits the category kind, or toggles it as a favourite.
 */
class CategoryTapAction(
    private val lst: com.gallera.stream.ChList?,
    private val plain: Boolean,
    private val key: String,
    private val ctx: android.content.Context,
    private val listMenuState: androidx.compose.runtime.MutableState<Boolean>,
    private val catMenuState: androidx.compose.runtime.MutableState<Boolean>,
    private val genMenuState: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Keys "#FAV", "ALL" and "REC" match no branch, so tapping them does nothing.
        if (lst != null) listMenuState.value = true
            else if (plain) catMenuState.value = true
            else if (LiveGenre.isGenreKey(key)) genMenuState.value = true
            else if (key != "#FAV" && key != "ALL" && key != "REC" && !LiveGenre.isGenreKey(key)) CatFavs.toggle(ctx, key)
    }
}
