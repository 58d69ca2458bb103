/*
 * Keeps one Function0 and, as a three-argument callback, casts the arguments to a scope or item, a
 * Composer and an Int, then passes them with the function to one of four targets selected by a
 * byte id.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

class `ViewLiveKt$$ExternalSyntheticLambda3` : (Any?, Any?, Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte
    @JvmField
    val `f$0`: Function0<*>

    constructor(function: Function0<*>, b: Byte) {
        `$r8$classId` = b
        `f$0` = function
    }

    /**
     * The type of the first argument depends on the id, so an instance must only be handed to a
     * caller that supplies that type, or the cast throws.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val scope = o as FlowRowScope
                val composer = o1 as Composer
                val intValue = o2 as Int
                ViewLiveKt.`$r8$lambda$DmYc6xoREb1AZJe9z2L68_GytXA`(`f$0`, scope, composer, intValue)
            }
            1 -> {
                // Id 1 takes an Item rather than a layout scope.
                val item = o as Item
                val composer = o1 as Composer
                val intValue = o2 as Int
                HomeScreenKt.`$r8$lambda$JrEa5Kx94rx8fKwziLORSxUgwXE`(`f$0`, item, composer, intValue)
            }
            2 -> {
                val scope = o as LazyItemScope
                val composer = o1 as Composer
                val intValue = o2 as Int
                SportHubKt.`$r8$lambda$HSqIv5v3w55CneXx5StvugCMnl4`(`f$0`, scope, composer, intValue)
            }
            else -> {
                // Every id beyond 2 lands here and expects a LazyItemScope, like id 2.
                val scope = o as LazyItemScope
                val composer = o1 as Composer
                val intValue = o2 as Int
                SportHubKt.`$r8$lambda$P_x6k0E6SdrLKu35sNf8WyLcwXg`(`f$0`, scope, composer, intValue)
            }
        }
    }
}
