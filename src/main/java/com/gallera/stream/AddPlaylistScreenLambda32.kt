/*
 * Wraps one fixed set of captures (a list, context, scope, thirteen states and onDone) and
 * forwards them all, in the same order, to one of two submit functions each time it is invoked.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.CoroutineScope

// Shared holder for two submit callbacks with the same captures; classId picks which one runs.
public class AddPlaylistScreenLambda32 public constructor(
  public val list: SnapshotStateList<*>,
  public val context: Context,
  public val scope: CoroutineScope,
  public val firstState: MutableState<*>,
  public val secondState: MutableState<*>,
  public val thirdState: MutableState<*>,
  public val fourthState: MutableState<*>,
  public val fifthState: MutableState<*>,
  public val sixthState: MutableState<*>,
  public val seventhState: MutableState<*>,
  public val eighthState: MutableState<*>,
  public val ninthState: MutableState<*>,
  public val tenthState: MutableState<*>,
  public val eleventhState: MutableState<*>,
  public val twelfthState: MutableState<*>,
  public val thirteenthState: MutableState<*>,
  public val onDone: Function0<*>,
  public val classId: Byte,
) : Function0<Any?> {
  public override fun invoke(): Any? {
    // A classId of 0 calls onSubmit, and any other value, such as 1 or -1, calls
    // onSubmitFromKeyboard. Every state is typed MutableState<*>, so reordering these arguments
    // would still compile but would change which state each function reads.
    val result : Any? = when (classId.toInt()) {0->onSubmit(list,context,scope,firstState,secondState,thirdState,fourthState,fifthState,sixthState,seventhState,eighthState,ninthState,tenthState,eleventhState,twelfthState,thirteenthState,onDone)
      else -> onSubmitFromKeyboard(list,context,scope,firstState,secondState,thirdState,fourthState,fifthState,sixthState,seventhState,eighthState,ninthState,tenthState,eleventhState,twelfthState,thirteenthState,onDone)
}
    // The chosen function's return value is passed back untyped as Any?.
    return result
  }
}
