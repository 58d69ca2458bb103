/*
 * Replays either teamBadge or screenAwakeEffect with a stored subject, number and active flag. The
 * constructor used sets kind: a SportData.Team gives kind 0 and a String gives kind 1, and invoke
 * casts subject back to match.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

/** Shared composable restart lambda; [kind] selects the target and how [subject] is read. */
class `SportUiLambda42` private constructor(
  val kind: Byte,
  val subject: Any?,
  val number: Int,
  val active: Boolean,
) : Function2<Any?, Any?, Any?> {
  public constructor(
    team: SportData.Team,
    number: Int,
    active: Boolean,
  ): this(0, team, number, active)

  /**
   * This constructor takes (text, active, number), while the one above takes (team, number,
   * active). Both store number and active in the same fields, and screenAwakeEffect receives
   * active before number.
   */
  public constructor(
    text: String,
    active: Boolean,
    number: Int,
  ): this(1, text, number, active)

  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when(this.kind.toInt()) {
    0 -> teamBadge(
        subject as SportData.Team,
        number,
        active,
        p0 as Composer,
        p1 as Int
      )
    else -> screenAwakeEffect(
        subject as String,
        active,
        number,
        p0 as Composer,
        p1 as Int
      )
  }
}
