package com.gallera.stream

/** Row key for the i-th channel, computed by [key] from its index and value. */
class ChannelKeyAt(
    private val key: (Int, Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    /**
     * An out-of-range i throws from items[i] before key runs.
     */
    override fun invoke(i: Int) = key(i, items[i])
}
