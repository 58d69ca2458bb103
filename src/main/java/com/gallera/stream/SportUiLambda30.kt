/*
 * Holds the full argument set of one of three button-like composables and replays it when invoked
 * with a Composer and an Int. Each public constructor fixes kind and stores its two
 * variant-specific arguments in first and second. These are two Strings for kind 0, two AIcons for
 * kind 1, and an option List with a Function1 for kind 2. invoke casts them back according to kind
 * and passes label, modifier, selected, enabled, onClick, changed and defaultMask through as
 * stored.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** Shared composable restart lambda; [kind] selects the target and how [first] and [second] are read. */
class `SportUiLambda30` private constructor(
  val kind: Byte,
  val label: String,
  val modifier: Modifier,
  val selected: Boolean,
  val first: Any?,
  val second: Any?,
  val enabled: Boolean,
  val onClick: Function0<Unit>,
  val changed: Int,
  val defaultMask: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * Kind 1 stores icon in first and selectedIcon in second, the same order in which
   * iconToggleButton receives them.
   */
  public constructor(label: String, modifier: Modifier, selected: Boolean, icon: AIcon, selectedIcon: AIcon, enabled: Boolean,
      onClick: Function0<Unit>, changed: Int, defaultMask: Int): this(1, label, modifier, selected, icon, selectedIcon, enabled, onClick, changed, defaultMask)

  /**
   * Kind 0 takes its two texts before modifier, and this parameter order is what separates it from
   * the other overloads.
   */
  public constructor(
    label: String,
    firstText: String,
    secondText: String,
    modifier: Modifier,
    selected: Boolean,
    enabled: Boolean,
    onClick: Function0<Unit>,
    changed: Int,
    defaultMask: Int,
  ): this(0, label, modifier, selected, firstText, secondText, enabled, onClick, changed, defaultMask)

  /**
   * Kind 2 stores options in first and onSelect in second, and invoke casts them back to List and
   * Function1.
   */
  public constructor(
    label: String,
    selected: Boolean,
    options: List<*>,
    modifier: Modifier,
    onSelect: Function1<*, *>,
    enabled: Boolean,
    onClick: Function0<Unit>,
    changed: Int,
    defaultMask: Int,
  ): this(2, label, modifier, selected, options, onSelect, enabled, onClick, changed, defaultMask)

  /**
   * p0 becomes the Composer and p1 the Int, always the last two arguments of the target. Only the
   * three public constructors set kind, so the else branch is reached only by kind 2.
   */
  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when(this.kind.toInt()) {
    0 -> sportTextButton(
        label,
        first as String,
        second as String,
        modifier,
        selected,
        enabled,
        onClick,
        changed,
        defaultMask,
        p0 as Composer,
        p1 as Int
      )
    1 -> iconToggleButton(
        label,
        modifier,
        selected,
        first as AIcon,
        second as AIcon,
        enabled,
        onClick,
        changed,
        defaultMask,
        p0 as Composer,
        p1 as Int
      )
    else -> settingsListOption(
        label,
        selected,
        first as List<*>,
        modifier,
        second as Function1<*, *>,
        enabled,
        onClick,
        changed,
        defaultMask,
        p0 as Composer,
        p1 as Int
      )
  }
}
