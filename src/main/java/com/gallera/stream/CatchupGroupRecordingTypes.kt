/*
 * Gives null as the content type for every recording row. An index outside items still throws when
 * the entry is looked up.
 */
package com.gallera.stream

class CatchupGroupRecordingTypes(
    private val items: List<SportCatchupLogic.Entry>
) : Function1<Int, Any?> {
    override operator fun invoke(
        index: Int
    ): Any? {
        // The item is only looked up; no content type is reported
        items[index]
        return null
    }
}
