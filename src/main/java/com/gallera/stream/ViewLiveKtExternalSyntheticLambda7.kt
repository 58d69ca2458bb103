/*
 * Keeps a Context and, when called with one value, casts it to the type the chosen target needs
 * and forwards it with the context; a byte id picks among seventeen functions.
 */
package com.gallera.stream

import android.content.Context

class `ViewLiveKt$$ExternalSyntheticLambda7` : (Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte
    @JvmField
    val `f$0`: Context

    constructor(context: Context, b: Byte) {
        `$r8$classId` = b
        `f$0` = context
    }

    /**
     * The casts are to nullable types, so a null argument passes through to the target instead of
     * failing here.
     */
    override fun invoke(o: Any?): Any? {
        val b = `$r8$classId`
        val context = `f$0`
        return when (b.toInt()) {
            // Int targets take the value first and the context second, while the Boolean and
            // String targets take the context first.
            0 -> ViewLiveKt.`$r8$lambda$9JZcC7RYhiQe6izg4_WizNfMqpA`(o as Int?, context)
            // Ids 1 and 12 expect a Boolean and id 2 a String; all other ids expect an Int.
            1 -> TransferUiKt.`$r8$lambda$5gS1Y1On20Qjq6D34nt79zR7v1E`(context, o as Boolean?)
            2 -> TransferUiKt.`$r8$lambda$U7_PMJquTLCBoi4X4af_ONsFVFk`(context, o as String?)
            3 -> ViewLiveKt.`$r8$lambda$D3kDeEhgCurDKPbY36ufbvsDgs8`(o as Int?, context)
            4 -> ViewLiveKt.`$r8$lambda$YUjBlbNxCMBcZjltXt0Oel9_K3U`(o as Int?, context)
            5 -> ViewLiveKt.`$r8$lambda$dReIo3t7ibBk0bw40nHFQG51lN4`(o as Int?, context)
            6 -> ViewLiveKt.`$r8$lambda$_QDRWCQXzQE6JxlfeaD6gCxd9ec`(o as Int?, context)
            7 -> ViewLiveKt.`$r8$lambda$p2VqMu0M8Y7tnhT8ZEViTIrRI8E`(o as Int?, context)
            8 -> ViewLiveKt.`$r8$lambda$ixe_8N_3CGH5jApNx_b6pZQ8YZQ`(o as Int?, context)
            9 -> ViewSettingsKt.`$r8$lambda$Kk_xJo7FdGPY2zx4J_1FxwKB9ag`(o as Int?, context)
            10 -> ViewSettingsKt.`$r8$lambda$QycXCs3eoeAl7y6a66t1GEMSMKs`(o as Int?, context)
            11 -> ViewSettingsKt.`$r8$lambda$gYk0GlwAjx5_i08qAt5qD6eMxaM`(o as Int?, context)
            12 -> ViewSettingsKt.`$r8$lambda$CJDJq8z4E7xKSxo5oTHFUqOdrdc`(context, o as Boolean?)
            13 -> ViewSettingsKt.`$r8$lambda$qpLxRgrVcQRSSDSW8p1NvKJqbek`(o as Int?, context)
            14 -> ViewSettingsKt.`$r8$lambda$1LQB9tya1Vn69sOTWWkuyH7RPk4`(o as Int?, context)
            15 -> ViewSettingsKt.`$r8$lambda$J6NjLaiG77rJQFPIB_zamsRRCKQ`(o as Int?, context)
            else -> ViewSettingsKt.`$r8$lambda$mhdtLXthRCMolE4ylEd3fHpnLgM`(o as Int?, context)
        }
    }
}
