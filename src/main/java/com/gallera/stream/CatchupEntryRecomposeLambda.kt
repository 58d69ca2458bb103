package com.gallera.stream

import androidx.compose.runtime.Composer

// classId picks which of the two entry bodies this instance runs.
public class CatchupEntryRecomposeLambda(
    public val entry: SportCatchupLogic.Entry,
    public val index: Int,
    public val classId: Byte,
) : (Composer, Int) -> Any? {
    public override fun invoke(p1: Composer, p2: Int): Any? {
        // Only 0 selects the content body; every other classId value falls through to the header.
        return when (classId.toInt()) {
            0 -> recomposeEntryContent(entry, index, p1, p2)
            else -> recomposeEntryHeader(entry, index, p1, p2)
        }
    }
}
