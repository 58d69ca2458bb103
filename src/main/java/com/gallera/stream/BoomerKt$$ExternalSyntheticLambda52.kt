/*
 * Holds a Context, two MutableStates and a MutableIntState. A byte tag picks one of three
 * functions to receive all four, together with the single call argument.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

public class `BoomerKt$$ExternalSyntheticLambda52`(
  @JvmField public val `f$0`: Context,
  @JvmField public val `f$1`: MutableState<*>,
  @JvmField public val `f$2`: MutableState<*>,
  @JvmField public val `f$3`: MutableIntState,
  @JvmField public val `$r8$classId`: Byte
) : Function1<Any?, Any?> {
  /**
   * Fixes the tag to 2, so instances built here always take the else branch. For example, given
   * (s, t, ctx, n), it stores `f$0`=ctx, `f$1`=s, `f$2`=t and `f$3`=n.
   */
  public constructor(
    state: MutableState<*>,
    state1: MutableState<*>,
    context: Context,
    state2: MutableIntState
  ) : this(context, state, state1, state2, 2)

  /**
   * Tags 0 and 1 cast the argument to String, while tag 2 and any other byte cast it to
   * LazyListScope.
   */
  public override fun invoke(p1: Any?): Any? = when (`$r8$classId`) {
    0 -> BoomerKt.`$r8$lambda$L082_v_nuGVXa2d_CmDGejJX0gI`(`f$0`, `f$1`, `f$2`, `f$3`,
        p1 as String)
    1 -> SettingsHubKt.`$r8$lambda$f_2XsFh13Eu4A3yQ85YNBS4aYF8`(`f$0`, `f$1`, `f$2`, `f$3`,
        p1 as String)
    else -> SportPagesKt.`$r8$lambda$Pbr4aOvpx1H7nGx9pJjEUkNu18A`(`f$1`, `f$2`, `f$0`, `f$3`,
        p1 as LazyListScope)
  }
}
