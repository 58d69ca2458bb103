/*
 * Calls one function on the bound entry: classId 0, 1 and 2 pick recordingEntryPlayback,
 * catchupEntryPlayback and catchupEntryOpen; any other value picks sportEntryPlayback.
 */
package com.gallera.stream

class MyTeamsUiLambda6(
    val entry: SportCatchupLogic.Entry,
    val classId: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val entry = this.entry
        return when (this.classId.toInt()) {
            0 -> recordingEntryPlayback(entry)
            1 -> catchupEntryPlayback(entry)
            2 -> catchupEntryOpen(entry)
            else -> sportEntryPlayback(entry)
        }
    }
}
