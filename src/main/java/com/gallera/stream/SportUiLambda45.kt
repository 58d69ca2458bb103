/*
 * Replays a game card or row, or a settings list, with a stored subject and two numbers. The list
 * constructor always sets kind 4, while the game constructor takes kind from its caller. invoke
 * casts subject by kind and passes firstNumber, secondNumber and changed through unchanged.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

/** Shared composable restart lambda; [kind] selects the target and how [subject] is read. */
class `SportUiLambda45` private constructor(
  val kind: Byte,
  val subject: Any?,
  val firstNumber: Int,
  val secondNumber: Int,
  val changed: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * Kind 4 reaches the else branch, so viewSettingsList receives the two numbers first and the
   * list after them.
   */
  public constructor(
    firstNumber: Int,
    secondNumber: Int,
    list: List<*>,
    changed: Int,
  ): this(4, list, firstNumber, secondNumber, changed)

  /**
   * The caller's kind must be 0 to 3. Any other value sends this Game to the else branch, where
   * the List cast throws ClassCastException.
   */
  public constructor(
    game: SportData.Game,
    firstNumber: Int,
    secondNumber: Int,
    changed: Int,
    kind: Byte,
  ): this(kind, game, firstNumber, secondNumber, changed)

  /**
   * Kinds 0 to 3 share one signature and choose among gameCard, catchupGameCard, catchupGameRow
   * and gameRow by kind alone.
   */
  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when(this.kind.toInt()) {
    0 -> gameCard(
        subject as SportData.Game,
        firstNumber,
        secondNumber,
        changed,
        p0 as Composer,
        p1 as Int
      )
    1 -> catchupGameCard(
        subject as SportData.Game,
        firstNumber,
        secondNumber,
        changed,
        p0 as Composer,
        p1 as Int
      )
    2 -> catchupGameRow(
        subject as SportData.Game,
        firstNumber,
        secondNumber,
        changed,
        p0 as Composer,
        p1 as Int
      )
    3 -> gameRow(
        subject as SportData.Game,
        firstNumber,
        secondNumber,
        changed,
        p0 as Composer,
        p1 as Int
      )
    else -> viewSettingsList(
        firstNumber,
        secondNumber,
        subject as List<*>,
        changed,
        p0 as Composer,
        p1 as Int
      )
  }
}
