package com.gallera.stream

/**
 * With style 0, live and other items report the same type.
 */
class CardRowItemContentType(val items: List<Item>, val style: Int) : (Int) -> Any {
    // Live items share one content type; the rest use the row's style.
    override fun invoke(index: Int): Any = if (items[index].kind == Kind.LIVE) 0 else style
}
