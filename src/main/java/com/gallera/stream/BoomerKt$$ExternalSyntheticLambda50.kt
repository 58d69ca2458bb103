/*
 * Holds two MutableStates, a MutableIntState and a byte tag, and sends a one-argument call to one
 * of three functions. The argument must be a String for tags 0 and 2, or for any unlisted tag, and
 * an Int for tag 1.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

public class `BoomerKt$$ExternalSyntheticLambda50`(
  @JvmField public val `f$0`: MutableState<*>,
  @JvmField public val `f$1`: MutableState<*>,
  @JvmField public val `f$2`: MutableIntState,
  @JvmField public val `$r8$classId`: Byte
) : Function1<Any?, Any?> {
  /**
   * Takes the states in the order the PlayerScreenKt target wants and fixes the tag to 1. For
   * example, given (a, b, c), it stores `f$0`=b, `f$1`=c and `f$2`=a.
   */
  public constructor(
    state: MutableIntState,
    state1: MutableState<*>,
    state2: MutableState<*>
  ) : this(state1, state2, state, 1)

  public override fun invoke(p1: Any?): Any? = when (`$r8$classId`) {
    0 -> BoomerKt.`$r8$lambda$uhw_ivJwnOcd2_SnsBhRPNMtWfU`(`f$0`, `f$1`, `f$2`, p1 as
        String)
    // Passes `f$2`, `f$0` and `f$1` in that order, which turns the stored (b, c, a) back into (a,
    // b, c), the order the secondary constructor received.
    1 -> PlayerScreenKt.`$r8$lambda$NFvsXLH64zpQrxigZHTHfwFc_ps`(`f$2`, `f$0`, `f$1`, p1 as
        Int)
    else -> SettingsHubKt.`$r8$lambda$TauOH6GRw1x9VF8Sp4JhSYbiqPw`(`f$0`, `f$1`, `f$2`, p1 as
        String)
  }
}
