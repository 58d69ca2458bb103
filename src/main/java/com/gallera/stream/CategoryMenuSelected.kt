/*
 * Reacts to the index picked in one category's menu; the menu flag is cleared before any branch,
 * and each reorder works on the "live" order using liveMoveKeys.
 */
package com.gallera.stream

/**
 * Genre menu choice: 0 hide, 1 start moving, 2 up, 3 down, 4 to top, else to bottom.
 */
class CategoryMenuSelected(
    private val key: String,
    private val ctx: android.content.Context,
    private val liveMoveKeys: List<String>,
    private val genMenuState: androidx.compose.runtime.MutableState<Boolean>,
    private val selCatState: androidx.compose.runtime.MutableState<String>,
    private val floatingCatState: androidx.compose.runtime.MutableState<String?>
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // If the hidden key is the selected one, selection falls back to "ALL" first; index 1 only
        // sets the floating key and moves nothing.
        genMenuState.value = false; when (i) { 0 -> { if (selCatState.value == key) selCatState.value = "ALL"; HiddenCats.hide(ctx, key) }; 1 -> floatingCatState.value = key; 2 -> CatOrder.move(ctx, "live", liveMoveKeys, key, -1); 3 -> CatOrder.move(ctx, "live", liveMoveKeys, key, 1); 4 -> CatOrder.toTop(ctx, "live", liveMoveKeys, key); else -> CatOrder.toBottom(ctx, "live", liveMoveKeys, key) }
    }
}
