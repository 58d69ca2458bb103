/*
 * Composable content that forwards an action, a State, a Modifier and an Int of flags, plus the
 * composer and changed mask, to one of two bodies.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

// classId selects which composable body this shared lambda class runs.
class HomeScreenLambda46(val action: Function0<*>, val state: State<*>, val modifier: Modifier, val flags: Int, val classId: Byte) : Function2<Composer, Int, Any?> {
    override fun invoke(composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        // Only classId 0 selects the first body; any other value selects the second.
        0.toByte() -> homeScreenBody43(action, state, modifier, flags, composer, changed)
        else -> homeScreenBody44(action, state, modifier, flags, composer, changed)
    }
}
