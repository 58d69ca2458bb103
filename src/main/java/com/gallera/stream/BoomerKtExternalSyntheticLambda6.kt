/*
 * Turns one captured MutableState into a no-argument function, so a caller can hand out a callback
 * that needs nothing at call time. The state is the only input the chosen body gets. classId is
 * fixed at construction and picks which of thirty bodies runs, and that body's return value is
 * passed back as is. The bodies sit in BoomerKt, in nested classes of LiveTabKt and PlayerGuideKt,
 * and in AddPlaylistScreenKt, CastUiKt, CategoriesScreenKt, DetailScreenKt and DownloadUiKt.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class `BoomerKt$$ExternalSyntheticLambda6` : Function0<Any?> {
    @JvmField
    val classId: Byte
    /**
     * Held as given and passed to whichever body runs; this class itself never reads or writes the
     * state.
     */
    @JvmField
    val state: MutableState<*>

    /**
     * Takes the state first and the selector second, with no check that classId lies in the range
     * the cases cover.
     */
    constructor(state: MutableState<*>, classId: Byte) {
        this.classId = classId
        this.state = state
    }

    // Dispatches to the lambda body selected by classId.
    override fun invoke(): Any? {
        // 0 and 9–15 go to BoomerKt, 1 to the LiveTabKt nested class and 2 to the PlayerGuideKt
        // one. 3–8 go to AddPlaylistScreenKt, 16 to CastUiKt, 17–18 to CategoriesScreenKt, 19–26
        // to DetailScreenKt, and 27–28 to DownloadUiKt. The fallback catches 29 and any byte
        // outside 0–28, negatives included, so an unlisted classId still runs a DownloadUiKt body.
        when (this.classId.toInt()) {
            0 ->
                return BoomerKt.`$r8$lambda$xgx2yedx7qd6fA7_QAfe_TAFwZE`(this.state)
            1 ->
                return `LiveTabKt$LiveTab$16$1`.`$r8$lambda$DGbiKpkuBmN0bgaPMI_U5mUTEDI`(this.state)
            2 ->
                return `PlayerGuideKt$Guide$4$1`.`$r8$lambda$1dq9PHaOAr5oVNa2z64Wn6_IS2U`(this.state)
            3 ->
                return AddPlaylistScreenKt.`$r8$lambda$L4ZM_eB581Do7GDyEzPMdjGdm5g`(this.state)
            4 ->
                return AddPlaylistScreenKt.`$r8$lambda$DqN2PVT_wVl_VL8i0FrWNSlX60o`(this.state)
            5 ->
                return AddPlaylistScreenKt.`$r8$lambda$S_rCuf_WTqq6VCgCN4Wk17k8gEE`(this.state)
            6 ->
                return AddPlaylistScreenKt.`$r8$lambda$LDY03FCzimB8JUJBruscRx2RTCc`(this.state)
            7 ->
                return AddPlaylistScreenKt.`$r8$lambda$C6TWvDGYyGuSy0sxK91cE8Vg48o`(this.state)
            8 ->
                return AddPlaylistScreenKt.`$r8$lambda$4xhVJ1jY_Irqz8vqvA74f4urp0Q`(this.state)
            9 ->
                return BoomerKt.`$r8$lambda$nRFedHgdCqGTafAkMS60t8vmdNQ`(this.state)
            10 ->
                return BoomerKt.`$r8$lambda$dx1h6IcLxsBmvU4c6zoW26y0_QA`(this.state)
            11 ->
                return BoomerKt.`$r8$lambda$V3eR2ZV3rVKOixRE_DvrM_bEwSc`(this.state)
            12 ->
                return BoomerKt.`$r8$lambda$gcholvMW4T7HXh_izWTt9ptLeng`(this.state)
            13 ->
                return BoomerKt.`$r8$lambda$4W6sUqWow5l8DLcTA_1MRdu5Kvc`(this.state)
            14 ->
                return BoomerKt.`$r8$lambda$9M7kmVSSVvL9S_17yVSwMYLJL5g`(this.state)
            15 ->
                return BoomerKt.`$r8$lambda$qTwn1ANt_Clu44nHWxSzJL4Ywh4`(this.state)
            16 ->
                return CastUiKt.`$r8$lambda$8frdA85b82Vm_aDrVLfemT1iH5s`(this.state)
            17 ->
                return CategoriesScreenKt.`$r8$lambda$B18evRd1YlHlpXSEwDfbDnNGffs`(this.state)
            18 ->
                return CategoriesScreenKt.`$r8$lambda$8MbBEp_qt8GriNeGF138AZW6xYw`(this.state)
            19 ->
                return DetailScreenKt.`$r8$lambda$Bsbugn2VvBlF7JocCZEAbQV9VdU`(this.state)
            20 ->
                return DetailScreenKt.`$r8$lambda$Kc61rCwKWuWCZKcfIT6TQddV9Yw`(this.state)
            21 ->
                return DetailScreenKt.`$r8$lambda$1FnuNG6umvbsd8tMGA_Z0PHBfaQ`(this.state)
            22 ->
                return DetailScreenKt.`$r8$lambda$9EmnoTYrXHyhZue1paSUoRnLlfM`(this.state)
            23 ->
                return DetailScreenKt.`$r8$lambda$f4JQgEmWbPhjZQXZMBItLSXM_54`(this.state)
            24 ->
                return DetailScreenKt.`$r8$lambda$wcsEFSfhouOE01cvABwezvMluuc`(this.state)
            25 ->
                return DetailScreenKt.`$r8$lambda$cofxpJwOSuuYfBPehfF36bJMMCw`(this.state)
            26 ->
                return DetailScreenKt.`$r8$lambda$_WjlVHgAsmH07Zx8wI4oKQE3N_s`(this.state)
            27 ->
                return DownloadUiKt.`$r8$lambda$idqfCYd_nrpC0RVx2zXJF15JpB8`(this.state)
            28 ->
                return DownloadUiKt.`$r8$lambda$AONAucvKC9LL5w1HwWs9X53Zts4`(this.state)
            else ->
                return DownloadUiKt.`$r8$lambda$FES6m9uhXQ4GtCHZEH56pLbLIP8`(this.state)
        }
    }
}
