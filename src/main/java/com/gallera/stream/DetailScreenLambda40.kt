package com.gallera.stream

import androidx.compose.runtime.MutableIntState

class DetailScreenLambda40(private val negativeButtonText: String, private val onBack: (Any?, Any?, Any?) -> Any?, private val item: Item, private val tabs: List<*>, private val selectedTabIndex: MutableIntState, private val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // Only classId 0 runs detailScreenLambda10. Every other value runs
            // detailScreenLambda11 with the same five arguments.
            0 -> detailScreenLambda10(negativeButtonText, onBack, item, tabs, selectedTabIndex)
            else -> detailScreenLambda11(negativeButtonText, onBack, item, tabs, selectedTabIndex)
        }
    }
}
