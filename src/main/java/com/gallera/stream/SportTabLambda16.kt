/*
 * Wraps one Context into a three-argument callback for many list, tab and chip rows. The tag picks
 * which row function receives the Context together with the scope or Int, the Composer and the Int
 * passed at call time.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// Dispatches to the lambda body selected by classId.
class SportTabLambda16(private val context: Context, private val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Cases are listed in no particular order, and each tag from 0 to 9 is matched explicitly.
        // Tags 4 and 5 expect an Int as p1. Tags 0 to 3 and 9 expect a LazyItemScope. Tags 6 to 8
        // and the else branch expect a FlowRowScope.
        return when (classId.toInt()) {
            5 -> SettingsHubKt.hubTabContent(context, p1 as Int, p2 as Composer, p3 as Int)
            1 -> BrowseScreenKt.browseListItem(context, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            8 -> SportAlertsKt.alertOptionRow(context, p1 as FlowRowScope, p2 as Composer, p3 as Int)
            6 -> SportAlertsKt.alertChipRow(context, p1 as FlowRowScope, p2 as Composer, p3 as Int)
            4 -> SettingsHubKt.hubPageContent(context, p1 as Int, p2 as Composer, p3 as Int)
            2 -> BrowseScreenKt.browseExtraItem(context, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            7 -> SportAlertsKt.alertToggleRow(context, p1 as FlowRowScope, p2 as Composer, p3 as Int)
            9 -> SportTabKt.contextHeaderItem(context, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            3 -> HomeScreenKt.homeListItem(context, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            0 -> SportTabKt.contextListItem(context, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            else -> ViewLiveKt.liveChipRow(context, p1 as FlowRowScope, p2 as Composer, p3 as Int)
        }
    }
}
