/*
 * Holds one MutableIntState and a one-byte tag so that a single class can serve as thirty
 * different no-argument callbacks. The tag is chosen when the object is built and never changes.
 * Each invoke passes the same stored state to the static function that the tag selects and returns
 * that function's result unchanged. Apart from the two constructor values, nothing is kept between
 * calls, so one instance can be invoked any number of times.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState

public class `BoomerKt$$ExternalSyntheticLambda37`(
  @JvmField public val `f$0`: MutableIntState,
  @JvmField public val `$r8$classId`: Byte
) : Function0<Any?> {
  /**
   * Tags 0 through 28 each select one target. Any other byte, including negative values, falls
   * into the else branch and runs the last SportTabKt function, so a tag outside the range does
   * not throw here; it quietly runs that default instead.
   */
  public override fun invoke(): Any? = when (`$r8$classId`) {
    // Every branch gets the same single argument, `f$0`, so all the targets must accept a
    // MutableIntState and nothing else.
    0 -> BoomerKt.`$r8$lambda$rRgcjb7ccIvWhppBvXkx9NcgnFA`(`f$0`)
    1 -> BoomerKt.`$r8$lambda$exAjyBtIKjTYIV6TFyjryzRk77E`(`f$0`)
    2 -> BoomerKt.`$r8$lambda$DRcyHec7wGkQCI5zOP5bLnkeVB4`(`f$0`)
    3 -> BoomerKt.`$r8$lambda$dKTo889NTSc_5u8PxwniZvwFmwE`(`f$0`)
    4 -> DetailScreenKt.`$r8$lambda$SNAvqxh_UU88EnG_9BwgMukEKAs`(`f$0`)
    5 -> EventsUiKt.`$r8$lambda$N3H1jAaV0s1pd4OX1y_GuGimMQY`(`f$0`)
    6 -> EventsUiKt.`$r8$lambda$94Vo_lBpd0wN1WnhMm03FAFzNRI`(`f$0`)
    7 -> EventsUiKt.`$r8$lambda$fGp_2oOBkvrBB1WLvvk5R5P6ZtQ`(`f$0`)
    8 -> LoadingOverlayKt.`$r8$lambda$jt2dszDo4xJrjZResGPymxEpxQA`(`f$0`)
    9 -> LoadingOverlayKt.`$r8$lambda$zJc3eePPaBuc8RX_s537s7OxwNM`(`f$0`)
    10 -> MultiViewKt.`$r8$lambda$Gtt_k3fFWUFaFMV0CHohwwixZSQ`(`f$0`)
    11 -> MultiViewKt.`$r8$lambda$znEAz_FlfFbXwXPOoA29iLRtkBw`(`f$0`)
    12 -> PlayerScreenKt.`$r8$lambda$FemjX_3nf0VHvAwvahS5yV_3GGY`(`f$0`)
    13 -> PlayerScreenKt.`$r8$lambda$XIneWWH6lqGjWE53wIsdL0FfvOs`(`f$0`)
    14 -> QrLoginKt.`$r8$lambda$OuIQYuORGO41XgOV1A1CHi1YrpI`(`f$0`)
    // Tags 15 through 25 all route into SettingsHubKt, and together they make up the largest block
    // of targets for this state.
    15 -> SettingsHubKt.`$r8$lambda$kNXbIzZuTIg_q6ffZoG8wW4hi3A`(`f$0`)
    16 -> SettingsHubKt.`$r8$lambda$aYuamKmuE7oPNmxSA05bUGg6_ks`(`f$0`)
    17 -> SettingsHubKt.`$r8$lambda$EUqYLMaai_za8lG60utCOtJUPUo`(`f$0`)
    18 -> SettingsHubKt.`$r8$lambda$xQh6spOanNLZjD_USUt15qlmRPA`(`f$0`)
    19 -> SettingsHubKt.`$r8$lambda$eqRwGoHstTrm7_fiUySBEcE1icM`(`f$0`)
    20 -> SettingsHubKt.`$r8$lambda$p69lnSk_rfSXZymrkqME4yJp_i8`(`f$0`)
    21 -> SettingsHubKt.`$r8$lambda$_yW9Q_TUQ3SMZn3fEGHeNKadPEs`(`f$0`)
    22 -> SettingsHubKt.`$r8$lambda$Qq_6a3wXpE9sVHdOQ1vVc30mJt8`(`f$0`)
    23 -> SettingsHubKt.`$r8$lambda$5pCuC8MUWRm5dwbhiuPU_anjNuk`(`f$0`)
    24 -> SettingsHubKt.`$r8$lambda$AL_BWEv7FZQjEsE5a41ScsUJWvo`(`f$0`)
    25 -> SettingsHubKt.`$r8$lambda$QdqqRiqWTe3GAfRRXs5xHqkTlZk`(`f$0`)
    26 -> SportHubKt.`$r8$lambda$uLYXGsufbP_FgJxyL7evKtp1m0w`(`f$0`)
    27 -> SportTabKt.`$r8$lambda$YJXZjhrIuoemtH8kKiD6Fuznb6Y`(`f$0`)
    28 -> SportTabKt.`$r8$lambda$jDNuC_DXps7GQeDUxXwjcP6uGh4`(`f$0`)
    else -> SportTabKt.`$r8$lambda$r22tQKVz01lNu2AgCf5Ryk1dJcY`(`f$0`)
  }
}
