package com.gallera.stream

import androidx.compose.runtime.MutableState

private class OpenFirstMatch(
    private val items: List<Item>, private val onOpen: (Item) -> Unit,
    private val live: List<Item>, private val sel: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
    // Open the most recently watched non-adult channel of the list (or of all live
    // channels when the list is empty), falling back to its first entry.
    (items.ifEmpty { live }).let { res ->
        val top = (History.ids.firstNotNullOfOrNull { id -> res.firstOrNull { it.id == id && !ParentalLogic.isAdult(it.group, it.title) } }
            ?: res.firstOrNull())
        // With both lists empty nothing opens and the zap context stays unchanged.
        if (top != null) {
            // Zap list and key are set before onOpen so the opened channel sees this list.
            ZapContext.list = res; ZapContext.key = sel.value
            AppNav.openGuide = true
            onOpen(top)
        }
    }
}
}
