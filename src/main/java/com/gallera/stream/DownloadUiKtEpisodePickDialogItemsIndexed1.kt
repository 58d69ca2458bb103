package com.gallera.stream

/** Key lookup for an indexed lazy list item. */
class DownloadUiKtEpisodePickDialogItemsIndexed1(
    @JvmField internal val key: Function2<Int, Any?, Any?>,
    @JvmField internal val items: List<*>,
) : Function1<Int, Any?> {

    override fun invoke(i: Int): Any? {
        // i must lie within items. An out-of-range index throws IndexOutOfBoundsException before
        // key runs.
        return key.invoke(i, items[i])
    }
}
