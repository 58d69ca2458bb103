/*
 * Passes state, list and index to selectListEntry when classId is 0, and to focusListEntry for any
 * other classId.
 */
package com.gallera.stream

class BrowseScreenLambda0(
    val classId: Byte,
    val state: BrowseState,
    val list: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        when (classId.toInt()) {
            0 -> selectListEntry(state, list, index)
            else -> focusListEntry(state, list, index)
        }
}
