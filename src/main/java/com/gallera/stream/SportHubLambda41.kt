/*
 * Turns a captured MutableState into a no-argument function whose body is chosen by classId. Each
 * call forwards the same state object to one fixed top-level target and returns that target's
 * result unchanged. The class itself never reads or writes the state. The targets are spread over
 * SportHubKt, SectionPlaylistUiKt, SettingsHubKt, SportCatchupUiKt, SportLeagueKt, SportPagesKt
 * and SportSettingsKt.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

// One class for several lambdas that capture a single state; classId picks the body to run.
class SportHubLambda41(
    private val state: MutableState<*>,
    private val classId: Byte,
) : () -> Any? {
    /**
     * classId is widened to Int and matched against the explicit cases 0 through 28. Any other
     * Byte value, including negatives, takes the else branch to SportSettingsKt. Ids for one
     * target file are not always contiguous: SportHubKt is reached by 0, 16 and 17.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> SportHubKt.`$r8$lambda$LXZWPXkeOqNq_UdCvFqWn_W2spU`(this.state)
        1 -> SectionPlaylistUiKt.`$r8$lambda$Z17iS92L07P5ezKL3aeIxSQsYRM`(this.state)
        2 -> SectionPlaylistUiKt.`$r8$lambda$9fHn3E_HLro_2ekI0ZQWoLGP5IM`(this.state)
        3 -> SettingsHubKt.`$r8$lambda$BPTXtn_BvUQ8W_VLYDEOJIx6xBU`(this.state)
        4 -> SettingsHubKt.`$r8$lambda$gqLQD_jzW3M0V2JW8l_n8vl_OUQ`(this.state)
        5 -> SettingsHubKt.`$r8$lambda$Qvbb5V9HC6rCdUCjLSUKDw5Csgs`(this.state)
        6 -> SettingsHubKt.`$r8$lambda$w3eymKJjZDLS_MYPc5BnWu5WHWg`(this.state)
        7 -> SettingsHubKt.`$r8$lambda$IWyLJOhb8jmqJWQgV_ql4aN3B0w`(this.state)
        8 -> SettingsHubKt.`$r8$lambda$LVuSKCo4Jk20_l5JGRlcH3u63f8`(this.state)
        9 -> SettingsHubKt.`$r8$lambda$evapNXilCOYH_J_382ygaCcY6Xw`(this.state)
        10 -> SportCatchupUiKt.`$r8$lambda$coob33bEqZlxw6uErjIpct9p5lc`(this.state)
        11 -> SportCatchupUiKt.`$r8$lambda$WNx3iiFMEwB0_G1u8KKM__IM9oE`(this.state)
        12 -> SportCatchupUiKt.`$r8$lambda$d2rS90XxutpYeN8ZGynQ1ccxqKY`(this.state)
        13 -> SportCatchupUiKt.`$r8$lambda$DK9k8OnKJGf19JUHDi21Zo_3QGc`(this.state)
        14 -> SportCatchupUiKt.`$r8$lambda$wVppVTRx9F0IciOQGsR6SYFyWCI`(this.state)
        15 -> SportCatchupUiKt.`$r8$lambda$JojJyJIGzlW85Kw7683oV_SktdQ`(this.state)
        // Ids 16 and 17 return to SportHubKt after the SportCatchupUiKt block, so new ids cannot
        // be assumed to follow file order.
        16 -> SportHubKt.`$r8$lambda$BcA_zG9dJHTjs6iDyOlThL2uwp4`(this.state)
        17 -> SportHubKt.`$r8$lambda$d8EXuEjMCBadZIImlGdjikPcn3k`(this.state)
        18 -> SportLeagueKt.`$r8$lambda$Lgh6sJGJ_o5ibNSXA7JbN_c7FK8`(this.state)
        19 -> SportLeagueKt.`$r8$lambda$mfRLFNTTd5VIy5aghmSjFXMN7RE`(this.state)
        20 -> SportLeagueKt.`$r8$lambda$9hqHSgi93C0dfSHiGZWToBHTQx8`(this.state)
        21 -> SportLeagueKt.`$r8$lambda$Dfbdkwg87mhF3vrcKjoKHZ0QiUQ`(this.state)
        22 -> SportLeagueKt.`$r8$lambda$C9mVp4_0_d2tIS2h0opsrNP4fEE`(this.state)
        23 -> SportLeagueKt.`$r8$lambda$hXOMhEhGAsz_sTW9dHiZvJz6u08`(this.state)
        24 -> SportLeagueKt.`$r8$lambda$FtONwYqRAwcJeGeW_IFDoPxzGuA`(this.state)
        25 -> SportPagesKt.`$r8$lambda$UOKAQXKlwh2uMuSl_L__gPd_OdU`(this.state)
        26 -> SportPagesKt.`$r8$lambda$eezZ64cWVcWGh5bHYkcl_77XvDo`(this.state)
        27 -> SportPagesKt.`$r8$lambda$904nr5IyBoGgBdxtmsLbDslkJR0`(this.state)
        28 -> SportPagesKt.`$r8$lambda$nNqo2W8KGh61RMJWcn9mYw9Zfts`(this.state)
        else -> SportSettingsKt.`$r8$lambda$0aeUBt7MvZvl_8Ly_Tn2sGmenwY`(this.state)
    }

}
