/*
 * Turns a row index into a key by passing the index and its recording entry to key.
 */
package com.gallera.stream

class CatchupGroupRecordingKeys(
    private val key: (Int, SportCatchupLogic.Entry) -> Any,
    private val items: List<SportCatchupLogic.Entry>
) : Function1<Int, Any?> {
    override operator fun invoke(
        index: Int
    ): Any? = key(index, items[index])
}
