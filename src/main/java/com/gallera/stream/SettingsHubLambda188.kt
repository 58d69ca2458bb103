/*
 * Two-argument callback that casts its arguments to a Composer and an Int and passes them, with
 * two captured maps, an IgnoreDraft and an index, to one of two handlers; classId 0 picks the
 * first and any other value picks the second.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class SettingsHubLambda188(
    private val map: Map<HealthState, Int>,
    private val otherMap: Map<String, Int>,
    private val draft: IgnoreDraft,
    private val index: Int,
    private val classId: Byte,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, changed: Any?): Unit = when (classId.toInt()) {
        0 -> lambda_lbeiWRBnbqm6qDIbOapaEXgkYu0(map, otherMap, draft, index, composer as Composer,
            changed as Int)
        else -> lambda_q9sXEvNBECYZYiS_sfGLZLCAAxQ(map, otherMap, draft, index, composer as Composer,
            changed as Int)
    }
}
