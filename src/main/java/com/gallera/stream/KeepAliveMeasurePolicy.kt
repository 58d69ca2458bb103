package com.gallera.stream

/** Lay out the kept-alive content. When [hidden] is true report the minimum constraints
 *  and place nothing; otherwise stack the children at the origin. */
private class KeepAliveMeasurePolicy(private val hidden: Boolean) : androidx.compose.ui.layout.MeasurePolicy {
    override fun androidx.compose.ui.layout.MeasureScope.measure(
        mm: List<androidx.compose.ui.layout.Measurable>, cc: androidx.compose.ui.unit.Constraints,
    ): androidx.compose.ui.layout.MeasureResult {
        val none = emptyMap<androidx.compose.ui.layout.AlignmentLine, Int>()
        // Children are not measured while hidden.
        if (hidden) return layout(cc.minWidth, cc.minHeight, none) {}
        // Children may shrink below the parent's minimum; only the box itself honours it.
        val child = cc.copy(minWidth = 0, minHeight = 0)
        val ps = mm.map { it.measure(child) }
        // E.g. min 100x50 with children 80x40 and 120x30 gives 120x50; no children gives 100x50.
        return layout(
            maxOf(cc.minWidth, ps.maxOfOrNull { it.width } ?: 0),
            maxOf(cc.minHeight, ps.maxOfOrNull { it.height } ?: 0),
            none,
        ) { ps.forEach { it.placeRelative(0, 0) } }
    }
}
