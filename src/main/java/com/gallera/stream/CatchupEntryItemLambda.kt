package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// classId picks which of the two list item bodies this instance runs.
public class CatchupEntryItemLambda(
    public val entry: SportCatchupLogic.Entry,
    public val classId: Byte,
) : (LazyItemScope, Composer, Int) -> Any? {
    public override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int): Any? {
        // A classId of 0 runs the content body; any other value, not just 1, runs the header.
        return when (classId.toInt()) {
            0 -> entryItemContent(entry, p1, p2, p3)
            else -> entryItemHeader(entry, p1, p2, p3)
        }
    }
}
