package com.gallera.stream

import android.content.Context

/** Runs one of four search actions on the captured context, text and items, chosen by classId. */
internal class SearchScreenLambda0(
    private val context: Context,
    private val text: String,
    private val onSelect: (Item) -> Unit,
    private val items: List<Item>,
    private val classId: Byte,
) : () -> Unit {
    /**
     * Any classId other than 0, 1 or 2 falls through to searchCloseAction, so an unexpected value
     * still runs the close action.
     */
    override fun invoke() = when (classId.toInt()) {
        0 -> searchSelectAction(context, text, onSelect, items)
        1 -> searchOpenAction(context, text, onSelect, items)
        2 -> searchDismissAction(context, text, onSelect, items)
        else -> searchCloseAction(context, text, onSelect, items)
    }
}
