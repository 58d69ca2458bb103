package com.gallera.stream

/** Tiny last-N cache that returns the *same object* for the same key.
 * input is identity-compared (same list instance ⇒ hit). */
class LastResults<V>(private val max: Int = 1) {
    class Entry<V>(val input: Any, val extra: Any?, val value: V)

    private val entries = ArrayList<Entry<V>>(max)

    private fun find(input: Any, extra: Any?): V? =
        entries.firstOrNull { it.input === input && it.extra == extra }?.value

    fun clear() = synchronized(this) { entries.clear() }

    /** Core: get cached value or compute, store, trim to [max]. */
    fun get(input: Any, extra: Any? = null, compute: () -> V): V {
        // compute() runs outside the lock, so concurrent callers for one key may each compute.
        synchronized(this) { find(input, extra) }?.let { return it }
        val computed = compute()
        return synchronized(this) {
            // Re-check after computing: the first stored value wins, so every caller gets that
            // same object.
            find(input, extra) ?: computed.also {
                entries.add(0, Entry(input, extra, it))
                // The newest entry goes first and the oldest are dropped beyond max.
                while (entries.size > max) entries.removeAt(entries.size - 1)
            }
        }
    }

    /** Peek without computing. */
    fun peek(input: Any, extra: Any? = null): V? =
        synchronized(this) { find(input, extra) }
}
