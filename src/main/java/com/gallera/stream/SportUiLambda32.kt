/*
 * Replays one of two count-label composables with a stored label, number and changed value, taking
 * the Composer and Int from invoke.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

/** Shared composable restart lambda; [kind] selects the target. */
class `SportUiLambda32` private constructor(
  val kind: Byte,
  val label: String,
  val number: Int,
  val changed: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * The two public constructors differ only in parameter order. (String, Int, Int) gives kind 0,
   * which calls sportCountLabel, and (Int, String, Int) gives kind 1, which calls
   * addPlaylistCountLabel.
   */
  public constructor(
    label: String,
    number: Int,
    changed: Int,
  ): this(0, label, number, changed)

  public constructor(
    number: Int,
    label: String,
    changed: Int,
  ): this(1, label, number, changed)

  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when(this.kind.toInt()) {
    // Both targets take number before label, whichever constructor built the instance.
    0 -> sportCountLabel(number, label, changed, p0 as Composer, p1 as Int)
    else -> addPlaylistCountLabel(
        number,
        label,
        changed,
        p0 as Composer,
        p1 as Int
      )
  }
}
