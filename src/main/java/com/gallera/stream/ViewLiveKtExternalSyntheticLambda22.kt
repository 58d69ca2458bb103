/*
 * Keeps one int and, on a no-argument call, either passes it to one of eleven functions or builds
 * a LazyListState from it, depending on a byte id.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyListState

class `ViewLiveKt$$ExternalSyntheticLambda22` : () -> Any? {
    @JvmField
    val `$r8$classId`: Byte
    @JvmField
    val `f$0`: Int

    constructor(i: Int, b: Byte) {
        `$r8$classId` = b
        `f$0` = i
    }

    override fun invoke(): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> ViewLiveKt.`$r8$lambda$yE7Fyv96FYMY066IaC5AhCwSFOI`(`f$0`)
            // Id 1 makes a fresh LazyListState on each call, with the stored int as first visible
            // item index and a scroll offset of 0; for example, 5 opens the list scrolled to item
            // 5.
            1 -> LazyListState(`f$0`, 0)
            2 -> SearchScreenKt.`$r8$lambda$XofMRcYmYlk_SSwJcLSxSlIvCSA`(`f$0`)
            3 -> SearchScreenKt.`$r8$lambda$sBbuaRMwc_9Fmik3w7ClM5IQ6Xw`(`f$0`)
            4 -> SettingsHubKt.`$r8$lambda$upkdV0wthgzERL7JAhtkyFuoBqY`(`f$0`)
            5 -> SettingsHubKt.`$r8$lambda$ZdwXej_faleL_KwqTsyvGPspVX8`(`f$0`)
            6 -> SettingsHubKt.`$r8$lambda$cOcmvDmGiUeVjzrkJFoI6X0_L34`(`f$0`)
            7 -> SettingsHubKt.`$r8$lambda$4IQwdZhINFaQxhXFWDfO4uHzae0`(`f$0`)
            8 -> SettingsHubKt.`$r8$lambda$uw4SZJMoYql3HCJccylFdfmYi_A`(`f$0`)
            9 -> SettingsHubKt.`$r8$lambda$kEgY8_wrJXUs56UsDQeYWQwbHUI`(`f$0`)
            10 -> SettingsHubKt.`$r8$lambda$YQpxmq0ta8wCPVskDrTVE9e_p4g`(`f$0`)
            else -> ViewSettingsKt.`$r8$lambda$u_KdGNTuCYTX6EK94nkz6xZSDwk`(`f$0`)
        }
    }
}
