/*
 * Replays one of three composables (an icon tile, an item card or a search field) from stored
 * arguments when invoked with a Composer and an Int. Each public constructor fixes kind and packs
 * its three variant-specific values into first, second and third. label, modifier, onClick,
 * changed and defaultMask stay in shared fields. invoke unpacks by kind, so the same field holds a
 * different type in each variant.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** Shared composable restart lambda; [kind] selects the target and how [first], [second] and [third] are read. */
class `SportUiLambda47` private constructor(
  val kind: Byte,
  val first: Any?,
  val label: String,
  val second: Any?,
  val third: Any?,
  val modifier: Modifier,
  val onClick: Function0<Unit>,
  val changed: Int,
  val defaultMask: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * Kind 0 stores icon in first and the two texts in second and third.
   */
  public constructor(
    icon: AIcon,
    label: String,
    firstText: String,
    secondText: String,
    modifier: Modifier,
    onClick: Function0<Unit>,
    changed: Int,
    defaultMask: Int,
  ): this(0, icon, label, firstText, secondText, modifier, onClick, changed, defaultMask)

  /**
   * Kind 1 stores item in first, onLongClick in second and the nullable progress in third.
   * itemCard receives label after onLongClick and before progress.
   */
  public constructor(
    item: Item,
    onClick: Function0<Unit>,
    modifier: Modifier,
    onLongClick: Function0<Unit>,
    label: String,
    progress: Float?,
    changed: Int,
    defaultMask: Int,
  ): this(1, item, label, onLongClick, progress, modifier, onClick, changed, defaultMask)

  /**
   * Kind 2 stores icon in first, onValueChange in second and onIconClick in third. searchField
   * gets them back in the order onValueChange, onClick, icon, onIconClick.
   */
  public constructor(
    label: String,
    modifier: Modifier,
    onValueChange: Function1<*, *>,
    onClick: Function0<Unit>,
    icon: AIcon,
    onIconClick: Function0<Unit>,
    changed: Int,
    defaultMask: Int,
  ): this(2, icon, label, onValueChange, onIconClick, modifier, onClick, changed, defaultMask)

  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when(this.kind.toInt()) {
    0 -> sportIconTile(
        first as AIcon,
        label,
        second as String,
        third as String,
        modifier,
        onClick,
        changed,
        defaultMask,
        p0 as Composer,
        p1 as Int
      )
    // third is cast to Float?, so a null progress passes through to itemCard without failing the
    // cast.
    1 -> itemCard(first as Item, onClick, modifier, second as Function0<Unit>, label, third as Float?,
        changed, defaultMask, p0 as Composer, p1 as Int)
    else -> searchField(
        label,
        modifier,
        second as Function1<*, *>,
        onClick,
        first as AIcon,
        third as Function0<Unit>,
        changed,
        defaultMask,
        p0 as Composer,
        p1 as Int
      )
  }
}
