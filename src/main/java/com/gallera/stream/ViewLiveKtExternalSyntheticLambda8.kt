/*
 * Keeps only a Context and, on a no-argument call, passes it to one of twenty-six functions spread
 * over many screen files, picked by a byte id set at construction.
 */
package com.gallera.stream

import android.content.Context

class `ViewLiveKt$$ExternalSyntheticLambda8` : () -> Any? {
    @JvmField
    val `$r8$classId`: Byte
    @JvmField
    val `f$0`: Context

    /**
     * The id is not checked, so any byte is accepted and the when below decides the route.
     */
    constructor(context: Context, b: Byte) {
        `$r8$classId` = b
        `f$0` = context
    }

    /**
     * Each call reads the same stored id and context, so one instance always runs the same target
     * with the same Context.
     */
    override fun invoke(): Any? {
        val b = `$r8$classId`
        val context = `f$0`
        // Ids are grouped by file: 1 and 2 go to SettingsExtraKt, 3 to 13 to SettingsHubKt, 14 to
        // 16 to SportAlertsKt, and 22 and 23 to ViewSettingsKt.
        return when (b.toInt()) {
            0 -> ViewLiveKt.`$r8$lambda$eUW4LFc7amKVA2ZxtiT18x6kY_w`(context)
            1 -> SettingsExtraKt.`$r8$lambda$473ldwAcffXnWFAEuOQytV_oC1c`(context)
            2 -> SettingsExtraKt.`$r8$lambda$UVZwqKgnlDwPrT_wyKBmpeHW9zg`(context)
            3 -> SettingsHubKt.`$r8$lambda$oHl7pm3Lv0JCtuEUdQJXLSIDGsY`(context)
            4 -> SettingsHubKt.`$r8$lambda$UF2stA4gruV0edSipVqQxdCVIMI`(context)
            5 -> SettingsHubKt.`$r8$lambda$zH5t0l6YdFLwj5RZWtJXUjHGiyA`(context)
            6 -> SettingsHubKt.`$r8$lambda$YplWDhlBv_PHJpPIA6v3aP9QqZk`(context)
            7 -> SettingsHubKt.`$r8$lambda$XN4YXIbEKgRtwlIaxlGkYVaAD_g`(context)
            8 -> SettingsHubKt.`$r8$lambda$2otpX6Wj3bRf2J50uIxd4ZPYJQQ`(context)
            9 -> SettingsHubKt.`$r8$lambda$2VTJJ1s_T9Zg8q_cnczbrGyNues`(context)
            10 -> SettingsHubKt.`$r8$lambda$nv_e_gmGEi_HMt_hldeqAUne3z8`(context)
            11 -> SettingsHubKt.`$r8$lambda$6u9WDqa8zKPOijyII7QlTYVRaFs`(context)
            12 -> SettingsHubKt.`$r8$lambda$R7Si6Lsuw_9MW2nWukOPbAvF85Y`(context)
            13 -> SettingsHubKt.`$r8$lambda$WEU_OOXR4DV4phIIKVuohx__1JY`(context)
            14 -> SportAlertsKt.`$r8$lambda$_tPKW7jsQK2Gorqy1Ta_Wq9_o8o`(context)
            15 -> SportAlertsKt.`$r8$lambda$mylvgkFIHu_XbGBwYhcCRVP2RYo`(context)
            16 -> SportAlertsKt.`$r8$lambda$flLxcq6aue9Sb9RBBqXh9RzdzSQ`(context)
            17 -> SportHubKt.`$r8$lambda$MpOTPHBtYCsfxktY_cy_rMQkV1k`(context)
            18 -> SportTabKt.`$r8$lambda$iLsVcIo_KXOjWiXgxG3isGzAtgY`(context)
            19 -> TransferUiKt.`$r8$lambda$BMprflwefMkxL4Y965F0cIp_GSY`(context)
            20 -> UpdateCardKt.`$r8$lambda$7rbSExD_9SBaYhEQL08zHvuQ4SA`(context)
            21 -> ViewLiveKt.`$r8$lambda$0aCq9Wbtdc3vnHUhpbYnC_mWU_Y`(context)
            22 -> ViewSettingsKt.`$r8$lambda$8tXy6rYhrKJSFRBS2SdN5WpC_Aw`(context)
            23 -> ViewSettingsKt.`$r8$lambda$YkTjUuQ5O2_Hc2Nhb7BHd_yzJMg`(context)
            // Id 24 and every value not matched above, such as 25 or a negative byte, go to the
            // two WhatsNewKt functions, 24 to the first and the rest to the second.
            24 -> WhatsNewKt.`$r8$lambda$KfsLf1E16NSMiP6P3kFvJuHfwN8`(context)
            else -> WhatsNewKt.`$r8$lambda$yVQwhnNqOOtkY1RzKHWLSOR6mcw`(context)
        }
    }
}
