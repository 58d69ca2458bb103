package com.gallera.stream

class NewListAction(
    private val ctx: android.content.Context,
    private val myLists: List<com.gallera.stream.ChList>,
    private val selCatState: androidx.compose.runtime.MutableState<String>,
    private val firstId: String? = null,
) : () -> Unit {
    /** From a channel's menu ("New channel list …"): the channel becomes the list's first entry. */
    constructor(
        ch: Item,
        ctx: android.content.Context,
        myLists: List<ChList>,
        sel: androidx.compose.runtime.MutableState<String>,
    ) : this(ctx, myLists, sel, ch.id)

    /**
     * Passes this channel's id (null from the "New channel list" row) to newList along with the
     * existing lists and selection.
     */
    override fun invoke(): Unit = newList(ctx, myLists, selCatState, firstId)
}

/**
 * Creates an own channel list after [myLists] under the default name, with [firstId] as its first
 * channel, and shows it in the live tab.
 */
internal fun newList(ctx: android.content.Context, myLists: List<ChList>, sel: androidx.compose.runtime.MutableState<String>, firstId: String?) {
    ChannelLists.init(ctx)
    val id = ChannelLists.create(ctx, "", firstId)
    sel.value = ChannelListLogic.key(ChannelLists.lists.first { it.id == id })
}
