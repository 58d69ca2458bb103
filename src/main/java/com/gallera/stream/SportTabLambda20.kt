/*
 * Carries a Context and a MutableState into settings and list content. The tag decides whether p1
 * is a ColumnScope, an Int or a LazyItemScope, and whether the state or the Context is passed
 * first.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Dispatches to the lambda body selected by classId.
class SportTabLambda20(private val classId: Byte, private val context: Context, private val state: MutableState<*>) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Fixes the tag at 1, so this constructor always routes to sportSettingsOption.
     */
    constructor(context: Context, state: MutableState<*>) : this(1, context = context, state = state)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (classId.toInt()) {
            2 -> ViewSettingsKt.viewSettingsPrimary(state, context, p1 as ColumnScope, p2 as Composer, p3 as Int)
            // Unlike the other branches, this one passes the context before the state and treats
            // p1 as an Int.
            1 -> SportSettingsKt.sportSettingsOption(context, state, p1 as Int, p2 as Composer, p3 as Int)
            0 -> SportTabKt.stateContextItem(state, context, p1 as LazyItemScope, p2 as Composer, p3 as Int)
            else -> ViewSettingsKt.viewSettingsSecondary(state, context, p1 as ColumnScope, p2 as Composer, p3 as Int)
        }
    }
}
