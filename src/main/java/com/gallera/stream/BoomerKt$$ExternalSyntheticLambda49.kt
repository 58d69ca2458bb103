/*
 * Stores a Context, a no-argument Unit callback and an Int. A byte tag then selects one of seven
 * functions, and invoke passes all three stored values to it along with a Composer and an Int.
 * That pair of call arguments is the shape Compose uses for composable lambda bodies.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.Composer

public class `BoomerKt$$ExternalSyntheticLambda49`(
  @JvmField public val `f$0`: Context,
  @JvmField public val `f$1`: Function0<Unit>,
  @JvmField public val `f$2`: Int,
  @JvmField public val `$r8$classId`: Byte
) : Function2<Any?, Any?, Any?> {
  public override fun invoke(p1: Any?, p2: Any?): Any? {
    // Both arguments are cast before the tag is examined, so a wrong type fails even if the
    // selected target would never use it.
    val composer = p1 as Composer
    val intValue = p2 as Int
    return when (`$r8$classId`) {
      // Each branch passes the stored values in the same order, followed by the composer and the
      // int, so every target must share one parameter list.
      0 -> BoomerKt.`$r8$lambda$3gf2O_Y8SPbNXpkfyiwecffbubw`(`f$0`, `f$1`, `f$2`, composer, intValue)
      1 -> EventsUiKt.`$r8$lambda$lNeFUf9gk_9WL8_rh_8D__31ACA`(`f$0`, `f$1`, `f$2`, composer, intValue)
      2 -> ListImportUiKt.`$r8$lambda$PVayOKEBVIC3BowFAL_P0aTVrkk`(`f$0`, `f$1`, `f$2`, composer, intValue)
      3 -> SettingsHubKt.`$r8$lambda$CQpOMAR6_5xb3kAPgsOhhoZ0tkg`(`f$0`, `f$1`, `f$2`, composer, intValue)
      4 -> SettingsHubKt.`$r8$lambda$0Sd7EAajtSgwm0GR3Dk_Rp7tDwA`(`f$0`, `f$1`, `f$2`, composer, intValue)
      5 -> SettingsHubKt.`$r8$lambda$BXrjSCQG8Uhg8d4em3a_TfAGWVA`(`f$0`, `f$1`, `f$2`, composer, intValue)
      else -> SettingsHubKt.`$r8$lambda$or2wXjR7KB23HFuCBWryWirQN_8`(`f$0`, `f$1`, `f$2`, composer, intValue)
    }
  }
}
