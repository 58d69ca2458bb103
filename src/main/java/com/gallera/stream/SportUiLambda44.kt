/*
 * Replays one of two composables with stored arguments, taking the Composer and Int from invoke. A
 * (String, String, Int, Int, Int) construction gives kind 0 and calls sportTwoLineText. An (Int,
 * Function0, Function0, Int, Int) construction gives kind 1 and calls sectionPlaylistPager, with
 * first and second holding the two callbacks.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/** Shared composable restart lambda; [kind] selects the target and how [first] and [second] are read. */
class `SportUiLambda44` private constructor(
  val kind: Byte,
  val first: Any?,
  val second: Any?,
  val number: Int,
  val changed: Int,
  val defaultMask: Int,
) : Function2<Any?, Any?, Any?> {
  public constructor(
    firstText: String,
    secondText: String,
    number: Int,
    changed: Int,
    defaultMask: Int,
  ): this(0, firstText, secondText, number, changed, defaultMask)

  /**
   * onPrevious is stored in first and onNext in second, and the pager receives them in that order
   * after number.
   */
  public constructor(
    number: Int,
    onPrevious: Function0<Unit>,
    onNext: Function0<Unit>,
    changed: Int,
    defaultMask: Int,
  ): this(1, onPrevious, onNext, number, changed, defaultMask)

  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when(this.kind.toInt()) {
    // Both branches pass changed and defaultMask through as stored, after the variant-specific
    // arguments.
    0 -> sportTwoLineText(
        first as String,
        second as String,
        number,
        changed,
        defaultMask,
        p0 as Composer,
        p1 as Int
      )
    else -> sectionPlaylistPager(
        number,
        first as Function0<Unit>,
        second as Function0<Unit>,
        changed,
        defaultMask,
        p0 as Composer,
        p1 as Int
      )
  }
}
