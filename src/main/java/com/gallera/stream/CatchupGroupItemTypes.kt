/*
 * Reports null as the content type for every game row. An index outside items still throws on
 * lookup.
 */
package com.gallera.stream

class CatchupGroupItemTypes(
    private val items: List<SportData.Game>
) : Function1<Int, Any?> {
    override operator fun invoke(
        index: Int
    ): Any? {
        // The item is only looked up; no content type is reported
        items[index]
        return null
    }
}
