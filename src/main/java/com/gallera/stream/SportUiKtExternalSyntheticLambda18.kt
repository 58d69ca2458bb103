/*
 * Adapts four-argument item callbacks that each hold one list. Invoke receives the scope, index,
 * Composer and changed values untyped, casts them, and calls the target the id picks with the list
 * as the first argument.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp

class `SportUiKt$$ExternalSyntheticLambda18`(list: List<*>, classId: Byte) : Function4<Any?, Any?, Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: List<*> = list

    // Dispatches to the lambda body selected by the class id.
    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        val list = `f$0`
        // Ids 0 to 2 treat the first two arguments as a LazyItemScope and an Int index. Every
        // other id treats them as two Dp values for the settings target, so callers must supply
        // arguments that match the id.
        return when (`$r8$classId`.toInt()) {
            0 -> SportUiKt.`$r8$lambda$MJu0Ixn5BZa2bEHjXs03SJCi9RM`(list, first as LazyItemScope, second as Int, third as Composer, fourth as Int)
            1 -> SportMatchKt.`$r8$lambda$B2IVcqIyB7cpIM2hW0h9GjB4uds`(list, first as LazyItemScope, second as Int, third as Composer, fourth as Int)
            2 -> SportUiKt.`$r8$lambda$V4HLw5AoMuSje4HsH_MT7e13gy4`(list, first as LazyItemScope, second as Int, third as Composer, fourth as Int)
            else -> ViewSettingsKt.`$r8$lambda$jc__zcmnGE_v_J67xXeJjoVCHwU`(list, first as Dp, second as Dp, third as Composer, fourth as Int)
        }
    }
}
