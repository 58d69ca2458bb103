/*
 * Wraps one nullable MutableState as a no-argument function whose body is one of thirty static
 * targets in the header, download, dropdown, guide search, home, list import and live tab code.
 * The byte given at construction fixes the target for the object's whole life. Each invoke
 * forwards the held state to that target and returns whatever the target returns. Both fields are
 * set once in the constructor, so one instance always calls the same target with the same state.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class HeaderKtExternalSyntheticLambda0(state: MutableState<*>?, classId: Byte) : () -> Any? {
    /**
     * Ids 0 to 28 each name their own case; every other byte, including negative values and 29 to
     * 127, falls to the live tab target.
     */
    @JvmField
    val `$r8$classId`: Byte = classId

    /**
     * Possibly null; it is handed to the chosen target as is, and nothing in this class reads or
     * writes the state's value.
     */
    @JvmField
    val `f$0`: MutableState<*>? = state

    // The class id selects which captured lambda body runs.
    override fun invoke(): Any? {
        val classId = `$r8$classId`
        val state = `f$0`
        // For example, an id of 27 reaches the single HomeScreenKt target and 28 the
        // ListImportUiKt one, while 29, 100 or -1 all reach the LiveTabKt target in the else
        // branch.
        return when (classId.toInt()) {
            0 -> HeaderKt.`$r8$lambda$E_3aao63EnD_DVVKfGW0H0xS8Y0`(state)
            1 -> DownloadUiKt.`$r8$lambda$4sKgxRQSRdF8tHKMxSRfZZxdLZ0`(state)
            2 -> DownloadUiKt.`$r8$lambda$8li5C8TSCfY_EP064c4NHIqv6cE`(state)
            3 -> DownloadUiKt.`$r8$lambda$4pj9OgyEPcVSFXz116BkkAkNpUE`(state)
            4 -> DropdownKt.`$r8$lambda$zUfb319mnoBhBQKteX_gRILEYhc`(state)
            5 -> DropdownKt.`$r8$lambda$IuJ2lLt2JDJjAxGE_EghCgy3xSE`(state)
            6 -> GuideSearchKt.`$r8$lambda$Xlw1u6pSybKrj6NemNZfJwHM4p8`(state)
            7 -> GuideSearchKt.`$r8$lambda$g19F1aZm0XBOUzhAW8LGJG5BspI`(state)
            8 -> GuideSearchKt.`$r8$lambda$bulqdDp5lmZgJFr_hiGgV_AnIZQ`(state)
            9 -> HeaderKt.`$r8$lambda$Sg2x69EH1LmR62VG8VTDLbb_t18`(state)
            10 -> HeaderKt.`$r8$lambda$iG6_zn1tNxOEGs6xclJtsDmJOJA`(state)
            11 -> HeaderKt.`$r8$lambda$ucsmLAlbHCnT_joHr3TAcZC2sF4`(state)
            12 -> HeaderKt.`$r8$lambda$MNqz699MVSLp34Mn_5QpIW_C1Xw`(state)
            13 -> HeaderKt.`$r8$lambda$EnUDjA0cK1dFi3oJkbGajPGNBxI`(state)
            14 -> HeaderKt.`$r8$lambda$enG1gbVSVoCU1oxk4OpT6rTcSkE`(state)
            15 -> HomePartsKt.`$r8$lambda$aS2t4URb6VMVQZa_q5y20A7krDI`(state)
            16 -> HomePartsKt.`$r8$lambda$vbog_0HZuBcZxH1DaNe9aKKVwto`(state)
            17 -> HomePartsKt.`$r8$lambda$1_D0C13kOLBXkb6puFYOJyU_LR4`(state)
            18 -> HomePartsKt.`$r8$lambda$5VDrGTY4Y6HOWvSf5sXgfZ_qRbI`(state)
            19 -> HomePartsKt.`$r8$lambda$Js02kFsLVBdnltabMtAMff7dpoo`(state)
            20 -> HomePartsKt.`$r8$lambda$8ExtRHkvJMuDhIJn3trv1fDmtJg`(state)
            21 -> HomePartsKt.`$r8$lambda$sb_UI7N1gFdnBGBTh508fbfWlkU`(state)
            22 -> HomePartsKt.`$r8$lambda$rIpYiHH3gRD_rH4kCXx8ejtvJjI`(state)
            23 -> HomePartsKt.`$r8$lambda$xVEwxH27EGdvOAZiuj3RgC68CzY`(state)
            24 -> HomePartsKt.`$r8$lambda$cq3Ye_NGKTm8db79dVs2otryyN8`(state)
            25 -> HomePartsKt.`$r8$lambda$s15bmvaUxeOIdhZQNADWQmzXDoY`(state)
            26 -> HomePartsKt.`$r8$lambda$dw_dvhr_MUzMSAmM9jWTyMLgd48`(state)
            27 -> HomeScreenKt.`$r8$lambda$8tYkP0_QadbO8U0aHvr3QH9pdi0`(state)
            28 -> ListImportUiKt.`$r8$lambda$VXH6fJhwdWkV58zP2iOvRFO_5aQ`(state)
            else -> LiveTabKt.`$r8$lambda$eQT6xnZP0kG3o6JnXbeNhP1eL8w`(state)
        }
    }
}
