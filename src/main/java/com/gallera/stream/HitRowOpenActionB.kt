package com.gallera.stream

/** Opens the item of the captured hit card, like [HitRowOpenAction]. */
internal class HitRowOpenActionB(
    private val onOpen: (Item) -> Unit,
    private val card: HitCard,
) : () -> Unit {
    /**
     * This behaves like HitRowOpenAction; card.item is read on each invocation.
     */
    override fun invoke() {
        onOpen(card.item)
    }
}
