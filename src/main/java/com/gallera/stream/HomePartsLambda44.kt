/*
 * No-argument callback that passes the stored pulse and action to one of four fixed functions,
 * returning that function's result.
 */
package com.gallera.stream

/** Click action shared by several pulse cards; [classId] selects the target. */
class HomePartsLambda44(
    val pulse: Pulse,
    val action: Function0<*>,
    val classId: Byte,
) : () -> Any? {

    /**
     * Values 0 to 2 choose fixed targets; any other byte uses the HomePartsKt fallback.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> HomePartsKt.`$r8$lambda$zh3gD_xWjLVBn_JDuYNXm1JTZFw`(pulse, action)
        1 -> ComponentsKt.`$r8$lambda$EehLD0bVbEp_GCwEI_Sc7ghJnAE`(pulse, action)
        2 -> ComponentsKt.`$r8$lambda$DoWgmcirTSAz_HbLXtPe53dQ2h4`(pulse, action)
        else -> HomePartsKt.`$r8$lambda$hFoAwyAny1QNvr_j_bey5W_g4_Y`(pulse, action)
    }
}
