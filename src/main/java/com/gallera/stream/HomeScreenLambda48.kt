package com.gallera.stream

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope

// Several one-argument lambdas of the home screen and the player guide share this class;
// classId selects the body that runs.
class HomeScreenLambda48(
    val function: () -> Any?,
    val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * Any classId other than 0 to 3 runs the guide focus body. p1 must be a GraphicsLayerScope for
     * 0 to 2 and a FocusState otherwise, or the cast throws.
     */
    override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
        0 -> applyHeaderLayer(function, p1 as GraphicsLayerScope)
        1 -> applyRailLayer(function, p1 as GraphicsLayerScope)
        2 -> applyPanelLayer(function, p1 as GraphicsLayerScope)
        3 -> onHomeFocusChanged(function, p1 as FocusState)
        else -> onGuideFocusChanged(function, p1 as FocusState)
    }
}
