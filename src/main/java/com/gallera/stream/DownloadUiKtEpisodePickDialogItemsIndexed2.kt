package com.gallera.stream

/** Content type lookup for an indexed lazy list item; always null. */
class DownloadUiKtEpisodePickDialogItemsIndexed2(
    @JvmField internal val items: List<*>,
) : Function1<Int, Any?> {

    override fun invoke(i: Int): Any? {
        // The read still throws for an out-of-range index before null is returned.
        items[i]
        return null
    }
}
