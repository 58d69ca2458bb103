package com.gallera.stream

/** Opens the item of the captured hit card. */
internal class HitRowOpenAction(
    private val onOpen: (Item) -> Unit,
    private val card: HitCard,
) : () -> Unit {
    /**
     * card.item is read on each click, not when this action is created.
     */
    override fun invoke() {
        onOpen(card.item)
    }
}
