/*
 * Two-argument callback with a Composer and an Int that forwards both, plus a captured IgnoreDraft
 * and index, to one of seven handlers picked by classId. Each handler takes the same four
 * parameters in the same order.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class SettingsHubLambda96(
    private val draft: IgnoreDraft,
    private val index: Int,
    private val classId: Byte,
) : Function2<Any?, Any?, Unit> {
    /**
     * Selectors 0 to 5 map one to one, while 6 and every other value, negatives included, reach
     * the last handler. Both arguments are cast first, so a null or mismatched composer or Int
     * throws before any handler runs.
     */
    override fun invoke(composer: Any?, changed: Any?): Unit = when (classId.toInt()) {
        0 -> lambda_e_7cAxNRLKcTvmKLQr84fIYkDag(draft, index, composer as Composer, changed as Int)
        1 -> lambda_RsvumSkjheqhZHUW9GZoI5hzGSs(draft, index, composer as Composer, changed as Int)
        2 -> lambda_6emY8c4QjUP88_doiaKcgh3zvs0(draft, index, composer as Composer, changed as Int)
        3 -> lambda_gGxEZkDNTpAw__H_wgIT37ZeIec(draft, index, composer as Composer, changed as Int)
        4 -> lambda_yRcvTFC7sqvsudBV07gnGJwSTvY(draft, index, composer as Composer, changed as Int)
        5 -> lambda_D2TR1l_XpQ8KHqKNEfIJ0wtNVSc(draft, index, composer as Composer, changed as Int)
        else -> lambda_8BQiZ2iv_dIyoeULcrS_aPBGLCo(draft, index, composer as Composer, changed as Int)
    }
}
