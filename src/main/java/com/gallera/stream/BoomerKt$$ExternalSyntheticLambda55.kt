/*
 * Stores a Context and a MutableIntState and, on invoke, hands both to one of three no-argument
 * functions chosen by a byte tag.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableIntState

public class `BoomerKt$$ExternalSyntheticLambda55`(
  @JvmField public val `f$0`: Context,
  @JvmField public val `f$1`: MutableIntState,
  @JvmField public val `$r8$classId`: Byte
) : Function0<Any?> {
  /**
   * Tag 0 selects the BoomerKt function, tag 1 selects one SettingsHubKt function, and every other
   * byte selects the other.
   */
  public override fun invoke(): Any? = when (`$r8$classId`) {
    0 -> BoomerKt.`$r8$lambda$4b6axf56kjf2nlaDwjPVz9c0If4`(`f$0`, `f$1`)
    1 -> SettingsHubKt.`$r8$lambda$n2LqCtZAP_pavuqO4R0leFBDhtE`(`f$0`, `f$1`)
    else -> SettingsHubKt.`$r8$lambda$gJpWjGbvSJ__Ozk2dO2WJ4uM354`(`f$0`, `f$1`)
  }
}
