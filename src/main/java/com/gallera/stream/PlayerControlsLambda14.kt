/*
 * Restart callback for two composables. The private constructor stores either argument shape in
 * shared untyped fields. The public constructors fix kind, so the casts in invoke match what was
 * stored: kind 0 calls recomposeBoxControl with a BoxScope, and kind 1 calls recomposeControlItem
 * with a Modifier.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// One class serves two restart callbacks; [kind] picks which one runs.
private class PlayerControlsLambda14 private constructor(
    val kind: Int,
    val first: Any,
    val topActions: Float,
    val onCyclePanel: String,
    val onToggleMode: Any,
    val content: () -> Unit,
    val quickActions: Boolean,
    val onDismissContextMenuRequest: Function3<Any?, Any?, Any?, Any?>,
    val title: Int,
    val second: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Sets kind 0. The scope goes into first and label into onToggleMode, which invoke casts back
     * to BoxScope and String.
     */
    constructor(
        scope: BoxScope,
        topActions: Float,
        onCyclePanel: String,
        label: String,
        content: () -> Unit,
        quickActions: Boolean,
        onDismissContextMenuRequest: Function3<Any?, Any?, Any?, Any?>,
        title: Int,
        second: Int
    ) : this(0, scope, topActions, onCyclePanel, label, content, quickActions, onDismissContextMenuRequest, title, second)

    /**
     * Sets kind 1. Here quickActions comes before onCyclePanel, and the function stored in
     * onToggleMode is cast back to Function1 in invoke.
     */
    constructor(
        first: Modifier,
        topActions: Float,
        quickActions: Boolean,
        onCyclePanel: String,
        onToggleMode: Function1<Any?, Any?>,
        content: () -> Unit,
        onDismissContextMenuRequest: Function3<Any?, Any?, Any?, Any?>,
        title: Int,
        second: Int
    ) : this(1, first, topActions, onCyclePanel, onToggleMode, content, quickActions, onDismissContextMenuRequest, title, second)

    /**
     * The cast to Function1 cannot be checked at runtime because its type arguments are erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int): Unit = when (kind) {
        // Any kind other than 0 takes the else branch. The constructors set only 0 or 1.
        0 -> recomposeBoxControl(
            first as BoxScope, topActions, onCyclePanel, onToggleMode as String, content, quickActions,
            onDismissContextMenuRequest, title, second, composer, changed
        )
        else -> recomposeControlItem(
            first as Modifier, topActions, quickActions, onCyclePanel, onToggleMode as Function1<Any?, Any?>,
            content, onDismissContextMenuRequest, title, second, composer, changed
        )
    }
}
