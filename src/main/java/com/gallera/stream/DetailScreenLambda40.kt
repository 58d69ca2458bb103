package com.gallera.stream

import androidx.compose.runtime.MutableIntState

class DetailScreenLambda40(private val negativeButtonText: String, private val onBack: (String, String, Long) -> Unit, private val item: Item, private val tabs: List<Episode>, private val selectedTabIndex: MutableIntState, private val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // Only classId 0 runs onPlayPrimary. Every other value runs
            // onPlaySecondary with the same five arguments.
            0 -> onPlayPrimary(negativeButtonText, onBack, item, tabs, selectedTabIndex)
            else -> onPlaySecondary(negativeButtonText, onBack, item, tabs, selectedTabIndex)
        }
    }
}
