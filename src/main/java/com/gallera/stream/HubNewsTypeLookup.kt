package com.gallera.stream

/** `index -> contentType(items[index])` for hub-news {@code items(...)} call. */
internal class HubNewsTypeLookup(
    private val contentType: (SportNews.Article) -> Any?,
    private val items: List<SportNews.Article>,
) : Function1<Int, Any?> {
    /**
     * Throws when index falls outside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
