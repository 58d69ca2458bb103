package com.gallera.stream

/**
 * List menu choice: 0 asks for a new name, anything else deletes the list
 * and falls back to "ALL".
 */
class ListMenuSelected(
    private val chList: com.gallera.stream.ChList,
    private val ctx: android.content.Context,
    private val listMenuState: androidx.compose.runtime.MutableState<Boolean>,
    private val askState: androidx.compose.runtime.MutableState<com.gallera.stream.NameAsk?>,
    private val selCatState: androidx.compose.runtime.MutableState<String>
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // Rename is prefilled with the current name. Any index but 0, negatives included, deletes
        // and always resets the selection to ALL.
        listMenuState.value = false; if (i == 0) askState.value = NameAsk("Rename list", chList.name) { name -> ChannelLists.rename(ctx, chList.id, name) } else { ChannelLists.delete(ctx, chList.id); selCatState.value = "ALL" }
    }
}
