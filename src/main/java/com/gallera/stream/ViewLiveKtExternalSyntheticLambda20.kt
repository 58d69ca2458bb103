/*
 * Stores a Context and an int and acts as a (Composer, Int) callback, forwarding the context, the
 * stored int, the composer and the passed int to one of fifteen functions chosen by a byte id
 * given at construction.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer

class `ViewLiveKt$$ExternalSyntheticLambda20` : (Any?, Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte
    @JvmField
    val `f$0`: Context
    @JvmField
    val `f$1`: Int

    /**
     * No check limits the id: values 0 to 13 each hit their own target and all others share the
     * VpnSettingsKt one.
     */
    constructor(context: Context, i: Int, b: Byte) {
        `$r8$classId` = b
        `f$0` = context
        `f$1` = i
    }

    /**
     * Two ints reach each target: the one stored at construction comes second and the one passed
     * here comes last.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val b = `$r8$classId`
        val i = `f$1`
        val context = `f$0`
        // Both casts throw before any dispatch if a caller passes other types, such as a null
        // second argument.
        val composer = o as Composer
        val intValue = o1 as Int
        // Most ids route to SettingsHubKt (1 to 6) or ViewSettingsKt (9 to 13).
        return when (b.toInt()) {
            0 -> ViewLiveKt.`$r8$lambda$bSDm5sIDTCclrzePMtArtJBZNsw`(context, i, composer, intValue)
            1 -> SettingsHubKt.`$r8$lambda$RFGATaUmQb4agwv4809eNODgqCM`(context, i, composer, intValue)
            2 -> SettingsHubKt.`$r8$lambda$19xkgAarsNu5HVRxQkQ_oy440o8`(context, i, composer, intValue)
            3 -> SettingsHubKt.`$r8$lambda$IU_r8KXs5NWKuOIuj03L7Ywwnac`(context, i, composer, intValue)
            4 -> SettingsHubKt.`$r8$lambda$SyDFZ_hE656C81MAHi2cyu_AteY`(context, i, composer, intValue)
            5 -> SettingsHubKt.`$r8$lambda$oPkMl3j6nq6KL6pxbWXzp7mm_RU`(context, i, composer, intValue)
            6 -> SettingsHubKt.`$r8$lambda$CaueFJR6j6U8n_I5uBt3NccGPdQ`(context, i, composer, intValue)
            7 -> SportSettingsKt.`$r8$lambda$5sXy8_kvH4ASp3f3HPnJeRIG6NM`(context, i, composer, intValue)
            8 -> TransferUiKt.`$r8$lambda$HeKbCwIUNjCY4Cd7fRXrygMCIVw`(context, i, composer, intValue)
            9 -> ViewSettingsKt.`$r8$lambda$ilO2iwQl7kTr8ifoVejn6TFqrYI`(context, i, composer, intValue)
            10 -> ViewSettingsKt.`$r8$lambda$DjuERRP7vyoMMWHzPbZdVa7mHmI`(context, i, composer, intValue)
            11 -> ViewSettingsKt.`$r8$lambda$tr0Yk3XB0WT4Jfw5_C3TS0Sqzc0`(context, i, composer, intValue)
            12 -> ViewSettingsKt.`$r8$lambda$m1FuwziEgaQHoJd3Z_My7zEv5C4`(context, i, composer, intValue)
            13 -> ViewSettingsKt.`$r8$lambda$7yAousfPcwGZBiFWPO1W_n9om4k`(context, i, composer, intValue)
            else -> VpnSettingsKt.`$r8$lambda$pxK0T19Gs7eee4xNv_Q_3U4UOso`(context, i, composer, intValue)
        }
    }
}
