/*
 * Wraps one MutableState and a fixed selector byte into a zero-argument function object, so one
 * class can serve as many different no-argument callbacks over the same state. Each call to invoke
 * uses the selector to pick one of thirty routines, hands it the stored state and returns its
 * result unchanged. Neither field changes after construction, so a given instance always runs the
 * same routine.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

/**
 * The state is held by reference and shared with whoever created it, so the chosen routine sees
 * the value the state holds at call time, not the one it held at construction.
 */
class LiveTabKtExternalSyntheticLambda16(
    private val state: MutableState<*>,
    private val classId: Byte
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (classId.toInt()) {
            0 -> `$r8$lambda$MBTiWJgseZdEIBgbUUXkWNDqNVo`(state)
            1 -> `$r8$lambda$jEZzzwLwvEp73q6XxprS3LuqOdc`(state)
            2 -> `$r8$lambda$CwQt04hcyMyDCAIHsPF_lmXM_U0`(state)
            3 -> `$r8$lambda$y7r3r2GXgulOl01BuwF4Uhk_q7k`(state)
            4 -> `$r8$lambda$N9wp_xnPu_DD5yJ2ETGHBj6W51k`(state)
            5 -> `$r8$lambda$SlyPCkPSVYJn5q4kPmMjNAD7Lto`(state)
            6 -> `$r8$lambda$Ngacm6riITsKFFLJ2Runp1L9I1E`(state)
            7 -> `$r8$lambda$p4c9iTLYwdiQ8IW05z_zFkjcXDs`(state)
            8 -> `$r8$lambda$vR8cg_iRWn8_X_ZDtIRBg_ah9Hg`(state)
            9 -> `$r8$lambda$UwEuW4FaAxiUprC_hV9yG3LQF88`(state)
            10 -> `$r8$lambda$9pAVebln4X_X2awJBd_EcS1iA5s`(state)
            11 -> `$r8$lambda$b2ee_TiJ_OjWl9TyeeCzE5ao6LI`(state)
            12 -> `$r8$lambda$k_Vj58Ib1SK60pcGCoJMoSC95a8`(state)
            13 -> `$r8$lambda$nbdg1CnrNQS7soBQFfONaihrpDY`(state)
            14 -> `$r8$lambda$CNvgWxpPOQU7Ax2eEiHJ9pLrycs`(state)
            15 -> `$r8$lambda$QFBppfOv6omd8i_DGbTrEPQyap8`(state)
            16 -> `$r8$lambda$Q6r3jEgVLq2L7PVTAqlyqwZTVi8`(state)
            17 -> `$r8$lambda$YRufV1wS8XO5l8X3SM_vNH5rkoM`(state)
            18 -> `$r8$lambda$kqrS5ZX4bF7PtV_IuUDamqO_xZo`(state)
            19 -> `$r8$lambda$I936_P6jQsoAr3Kww5L8ku_2sOQ`(state)
            20 -> `$r8$lambda$lSemHS_6Mgz89dUHoB2BqTTW8gk`(state)
            21 -> `$r8$lambda$Wh1Kl9ungiFWQUpBRT6stfDBg2o`(state)
            22 -> `$r8$lambda$2rUXwbDufmfqBxEPOlNVLI5wudc`(state)
            23 -> `$r8$lambda$eZYBelWiCqsWxcCshcbG0hGUAm4`(state)
            24 -> `$r8$lambda$MGqjpplbwUS3_pE0Np47tkQSJDA`(state)
            25 -> `$r8$lambda$ndO77jPA2YUNuu_qc3wJs0Ef4U8`(state)
            26 -> `$r8$lambda$D9adxfYH9ClYoBTB64opC08RqIU`(state)
            27 -> `$r8$lambda$kRJSnieM3f3pEuM6oUuNRQHXhPM`(state)
            28 -> `$r8$lambda$syEEtoE2OKJGVSS4FMONk9DIBu8`(state)
            else -> `$r8$lambda$obhd71nkzl6zIybh7_l5mo8NLV8`(state)
        }
}
