package com.gallera.stream

/** `index -> key(items[index])` for hub-news {@code items(...)} call. */
internal class HubNewsKeyLookup(
    private val key: (SportNews.Article) -> Any,
    private val items: List<SportNews.Article>,
) : Function1<Int, Any?> {
    /**
     * Lazy list keys must be unique, so key must differ per article.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
