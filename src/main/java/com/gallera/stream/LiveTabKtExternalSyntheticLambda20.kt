/*
 * Adapts one MutableState and a selector byte into a one-argument function object for callbacks
 * that receive a value: a String, a FocusState, a Boolean, an Int, a DisposableEffectScope or one
 * of the BrowseReq, CatReq, Item and PlaylistRefreshLogic.Spec types. invoke picks one of thirty
 * routines by the byte, casts its argument to the type that routine expects and passes the state
 * along with it. It returns the routine's result unchanged.
 */
package com.gallera.stream

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class LiveTabKtExternalSyntheticLambda20(
    private val state: MutableState<*>,
    private val classId: Byte
) : Function1<Any?, Any?> {
    /**
     * The argument's type is fixed by the branch, not by the caller. With classId 3, invoke(true)
     * casts to Boolean and runs that routine, while invoke("x") on the same instance throws a
     * ClassCastException before any routine starts.
     */
    override fun invoke(p1: Any?): Any? =
        when (classId.toInt()) {
            0 -> `$r8$lambda$rl6eLHhIRHiuWjrIZqhAjg3Pl_8`(state, p1 as String)
            1 -> `$r8$lambda$4RZ_BvW9392RlswEa8MZHfE0biI`(state, p1 as FocusState)
            2 -> `$r8$lambda$jaMAldBS1UWVHqaS3DWbMbgcLvI`(state, p1 as FocusState)
            3 -> `$r8$lambda$ZfSzBxAivXRPJWxsP5WNvZA66zg`(state, p1 as Boolean)
            4 -> `$r8$lambda$IriZOmtrFdTWdQADg8NMY5SbXJ8`(state, p1 as Boolean)
            5 -> `$r8$lambda$sMFUFYG44HDGA6plDMFrNkz_MeM`(state, p1 as FocusState)
            6 -> `$r8$lambda$nr3YVsMQVMFU_Utare4ggzoPONw`(state, p1 as String)
            7 -> `$r8$lambda$r3seGVzLVLTZ5gZpaKDkpef_csI`(state, p1 as String)
            8 -> `$r8$lambda$HHjrGP1MKBII2fESN0IS9hiqaLw`(state, p1 as String)
            9 -> `$r8$lambda$iHgOHaq0rdSS4QZwya4MEjcgkjI`(state, p1 as FocusState)
            10 -> `$r8$lambda$qN17WpM_EDnmdYVqZrVWmxdUzxA`(state, p1 as BrowseReq)
            11 -> `$r8$lambda$1EgN9Kebvla2wXLpDMOZCl_wSZs`(state, p1 as BrowseReq)
            12 -> `$r8$lambda$SXZXVgFq6Hh3XOIe39uqdR9J_nU`(state, p1 as CatReq)
            13 -> `$r8$lambda$JRjifmnea_9Zwy4OeunGUTcBF_0`(state, p1 as FocusState)
            14 -> `$r8$lambda$mTK8AWrkfPpqdhWSMG7Oszk7yQI`(state, p1 as String)
            15 -> `$r8$lambda$irvgRhnFnn6_o7tIGrKUmJMBYR0`(state, p1 as FocusState)
            16 -> `$r8$lambda$Ll7F9pZ3xTTjm0GhpEUX2NmtEMo`(state, p1 as FocusState)
            17 -> `$r8$lambda$uUVg8iXL_FmZ6odr7ihyG_SC8_c`(state, p1 as DisposableEffectScope)
            18 -> `$r8$lambda$GihtAwRigSWGAfA1oga22JMGioE`(state, p1 as String)
            19 -> `$r8$lambda$QBtGggVj7cvqY7lBDcHmS4B7Ar8`(state, p1 as String)
            20 -> `$r8$lambda$JounH8FCCRf3nMGSRCnBz_3t76g`(state, p1 as Boolean)
            21 -> `$r8$lambda$DMOKGgRa3I2X6ak25OnqlpNdpa8`(state, p1 as Item)
            22 -> `$r8$lambda$xBL3JlcElUtR0x4wGsoH0VBlJ3w`(state, p1 as Boolean)
            23 -> `$r8$lambda$BqBaOVQaBAxaCvurycIUxCi4GSk`(state, p1 as String)
            24 -> `$r8$lambda$0WvxT4iIirtAGsWRptUyM9XR5wo`(state, p1 as Int)
            25 -> `$r8$lambda$ZHNwTiaMD7mJTfNx7eMOmCKsXI8`(state, p1 as Int)
            26 -> `$r8$lambda$fKCPIS50jaAvL9bEX3FNgP1QbNQ`(
                state,
                p1 as PlaylistRefreshLogic.Spec
            )
            27 -> `$r8$lambda$V5ZnNT_tJY8HuZPThsKLPYMVP2c`(state, p1 as FocusState)
            28 -> `$r8$lambda$bJGJcZgAdX0Y7P2VYwYnql703Ak`(state, p1 as FocusState)
            else -> `$r8$lambda$BKCief8Cj4GoQspBJO0j5H75kGs`(state, p1 as FocusState)
        }
}
