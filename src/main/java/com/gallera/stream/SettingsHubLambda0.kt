/*
 * Adapts a one-argument callback to thirty handlers that each also receive a Context. The
 * constructor fixes the Context and a selector byte. Every invoke casts its argument and forwards
 * it to the handler chosen by that byte, so the selector also decides whether callers must pass a
 * Boolean or an Int.
 */
package com.gallera.stream

import android.content.Context

/**
 * The same Context instance is handed to whichever handler runs, on every call for the lifetime of
 * this object.
 */
class SettingsHubLambda0(
    private val context: Context,
    private val classId: Byte,
) : Function1<Any?, Unit> {
    /**
     * The selector is widened to Int, and values 0 to 28 each pick one branch. Any other value,
     * negative bytes included, falls to the last handler, which expects an Int. For example,
     * classId 5 expects a Boolean, so invoke(true) works while invoke(1) throws
     * ClassCastException; classId 1 is the reverse. A null argument fails the cast in every
     * branch.
     */
    override fun invoke(arg: Any?): Unit = when (classId.toInt()) {
        // Argument order varies by branch: Boolean handlers take the Context first, while Int
        // handlers take the value first.
        0 -> lambda_uHNF9Aa3bR5ROqxVTTj1pRYs1Vw(context, arg as Boolean)
        1 -> lambda_vINfZ7W23LyZbUYdW4TpPMxF86U(arg as Int, context)
        2 -> lambda_6L5MysnBoKnAyanjMGDwKDARiWg(arg as Int, context)
        3 -> lambda_mfhyCyM9DF0u2MAlL_R1oip76EM(arg as Int, context)
        4 -> lambda_VgzS1wAmI77Qa70KrWgXgc7IPDI(arg as Int, context)
        5 -> lambda_4wc9bCavost3NTcT2Vw7i5U4Vy0(context, arg as Boolean)
        6 -> lambda_q6tByVnaTgLogxmzcuAWl5AGYlk(arg as Int, context)
        7 -> lambda_dQtPG_FpdGcijoKtC7hUz_oqrwQ(context, arg as Boolean)
        8 -> lambda_Zzmvo8cXj1WAOdWSOdGh8nTi8G8(arg as Int, context)
        9 -> lambda_XnQYUSiPTKpF8JOt2tCCOIrlRmc(arg as Int, context)
        10 -> lambda_4dLTfO68mWrlnYCYSLHQfOsadlA(context, arg as Boolean)
        11 -> lambda__7wNyy3uVw6z9RkuhuL0_4pDf_U(context, arg as Boolean)
        12 -> lambda_JkGcLojQnCUk6yQjvJ8o7Vy3ZbM(context, arg as Boolean)
        13 -> lambda_BDQo_Stxmg_tpIexFF6ztWWVW58(arg as Int, context)
        14 -> lambda_WZud5E3zym8N2pOb1uDSN6j5_u4(context, arg as Boolean)
        15 -> lambda_7MexR79duxqfrjcrPN7BAh8Ym1E(context, arg as Boolean)
        16 -> lambda_WVGkRe874rAkK8W8eeuW4tYm31k(context, arg as Boolean)
        17 -> lambda_pvJnxqlM6ecS5QZOEjCBIJwAqHw(context, arg as Boolean)
        18 -> lambda_f1dxENbijbB4dXTA57TsELGXQAo(context, arg as Boolean)
        19 -> lambda_6HWA3rv8sR9POkG0azYefMivXMU(context, arg as Boolean)
        20 -> lambda_JEdK17fQ9bTlGywmHuxRFpL7muo(context, arg as Boolean)
        21 -> lambda_UhUc6wb0nbl94W_wk7hLLNF2JbM(arg as Int, context)
        22 -> lambda_mhs_zkyIw3hbY_OJXvQDGydi69w(arg as Int, context)
        23 -> lambda_Yq9HE9jYweCizK_WO_vfjakskkc(arg as Int, context)
        24 -> lambda_Y4Wky2n64avLptANkXrA5kzs_hI(arg as Int, context)
        25 -> lambda_qVL1PQT5nw46Zrwt4KftErYYleE(context, arg as Boolean)
        26 -> lambda_omVFpQFQFFTpJSJRwqv9tTLh_mQ(context, arg as Boolean)
        27 -> lambda_0tSMhoRhe9JVuCkkE6_qEECahQE(context, arg as Boolean)
        28 -> lambda_XuVFJz4tMUw28lH8c8ue6hAwEDE(arg as Int, context)
        else -> lambda_cXlsxIs3_QVEy1VSanp8y5dTbT4(arg as Int, context)
    }
}
