/*
 * Pairs a Context and a MutableState with a byte tag to form a one-argument callback, and casts
 * the argument to the type the selected target expects. Unlike the other dispatchers here, the tag
 * comes first in the constructor, so positional construction must put the byte before the Context.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

public class `BoomerKt$$ExternalSyntheticLambda5`(
  @JvmField public val `$r8$classId`: Byte,
  @JvmField public val `f$0`: Context,
  @JvmField public val `f$1`: MutableState<*>
) : Function1<Any?, Any?> {
  /**
   * Tag 12 and every other unlisted byte fall into the VpnSettingsKt branch, which needs a String
   * argument.
   */
  public override fun invoke(p1: Any?): Any? = when (`$r8$classId`) {
    0 -> BoomerKt.`$r8$lambda$f0nKGuorxCMJB6g1OB1VmjzWbcU`(`f$0`, `f$1`, p1 as String)
    1 -> `HeaderKt$BellButton$1$6$1$1`.`$r8$lambda$0Hvclxoc5eAsrU6QakrFuXVaymY`(`f$0`, `f$1`, p1 as String)
    2 -> DownloadUiKt.`$r8$lambda$aUnjIHu8mF8AdmKiS3dmL_oi41I`(`f$0`, `f$1`, p1 as Boolean)
    3 -> HeaderKt.`$r8$lambda$j0Abkf1e5medG1hIMW421_DmGbQ`(`f$0`, `f$1`, p1 as Int)
    4 -> HomeScreenKt.`$r8$lambda$ml2d_fbv_RYMDVmHnhoGAGxhB_4`(`f$0`, `f$1`, p1 as Int)
    5 -> MainActivityKt.`$r8$lambda$W_id4_FkHQkfN6t5KbKeqxX6Gj4`(`f$0`, `f$1`, p1 as Int)
    6 -> SettingsHubKt.`$r8$lambda$94meF47e1s_UO7ku3AZM4pgZN_4`(`f$0`, `f$1`, p1 as Boolean)
    // Tag 7 expects a DisposableEffectScope, so this instance can serve as the body of a Compose
    // DisposableEffect; the SettingsHubKt function receives that scope.
    7 -> SettingsHubKt.`$r8$lambda$DAfAQ6XkgKx__c_f_tRgfxJzPa8`(`f$0`, `f$1`, p1 as DisposableEffectScope)
    8 -> SettingsHubKt.`$r8$lambda$6e8SlAP3GKAmwm__9Vb2A5IkioA`(`f$0`, `f$1`, p1 as Boolean)
    9 -> SettingsHubKt.`$r8$lambda$rGNMh93y2_Os878fVXzlIrRrMEk`(`f$0`, `f$1`, p1 as String)
    10 -> SportTabKt.`$r8$lambda$zoLt4i_qHM3rbFWV4U29ryrIfBU`(`f$0`, `f$1`, p1 as Int)
    11 -> UpdateCardKt.`$r8$lambda$MXcPvhDKvSodgAqgvUGYZDrQAx8`(`f$0`, `f$1`, p1 as Boolean)
    else -> VpnSettingsKt.`$r8$lambda$BID5v3gtMRWJ5ACNZDZs77KIs7o`(`f$0`, `f$1`, p1 as String)
  }
}
