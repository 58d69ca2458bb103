package com.gallera.stream

class NewListAction(
    private val ctx: android.content.Context,
    private val myLists: List<com.gallera.stream.ChList>,
    private val selCatState: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    /**
     * Null is always passed as the last newList argument here.
     */
    override fun invoke(): Unit = newList(ctx, myLists, selCatState, null)
}
