/*
 * Calls one of 16 functions, chosen by classId, with a stored callback and item. This lets many
 * item handlers share one class, and each branch passes the same two values in the same order:
 * callback first, then item.
 */
package com.gallera.stream

/** Shared item-click lambda; [classId] selects which captured lambda body runs. */
class BoomerLambda18 : Function0<Any?> {
  /**
   * 0 to 14 pick named branches; any other value, such as 15, runs the else branch.
   */
  val classId: Byte
  val f0: Function1<Item, Unit>
  val f1: Item

  /**
   * Both fields are typed, so nothing is cast per call and the only choice made is the branch.
   */
  public override fun invoke(): Any? {
    return when (classId.toInt()) {
      (0).toByte() -> BoomerKt.`$r8$lambda$fwvnyp0K30iA_v9snhoj2OmTURA`(f0, f1)
      (1).toByte() -> CastUiKt.`$r8$lambda$ashma1RyzWKTIAFiTkzBeeZ7WOE`(f0, f1)
      (2).toByte() -> CastUiKt.`$r8$lambda$18nskezVOJbM_d_hbAqlXSeCtks`(f0, f1)
      (3).toByte() -> EventsUiKt.`$r8$lambda$jvhpKzZU85AkK1btm1NFsoC0nFY`(f0, f1)
      (4).toByte() -> HomePartsKt.`$r8$lambda$Q8yet62YOkO3tDmosPrplj63Bmg`(f0, f1)
      (5).toByte() -> HomePartsKt.`$r8$lambda$LPqkB4P768_4YOHaX3ov5pA9Wgs`(f0, f1)
      (6).toByte() -> HomePartsKt.`$r8$lambda$E9cOcuf6S7RIN3Tm3YapiryED00`(f0, f1)
      (7).toByte() -> HomePartsKt.`$r8$lambda$ceRpnyIBJx7mR4cmRdyiWQvBxaQ`(f0, f1)
      (8).toByte() -> HomePartsKt.`$r8$lambda$ms6fuLs2OExHZpeOZsrWwzIH0Vw`(f0, f1)
      (9).toByte() -> HomePartsKt.`$r8$lambda$23PTKqVIEdQVJsJ7Q6B28eK5_wM`(f0, f1)
      (10).toByte() -> HomePartsKt.`$r8$lambda$EyF_P74ozK5mECrtBAjsMhqAvqI`(f0, f1)
      (11).toByte() -> HomePartsKt.`$r8$lambda$PzLBvY8xo9NGDXQiOOYUqLTXpyw`(f0, f1)
      (12).toByte() -> HomeScreenKt.`$r8$lambda$BfLB62P1vKrK6sv18_TNwhbcAkM`(f0, f1)
      (13).toByte() -> HomeScreenKt.`$r8$lambda$WS_aXQK8MYnSuDAxwvDBssUL2lE`(f0, f1)
      (14).toByte() -> LiveTabKt.`$r8$lambda$cSlstU_tbrRrQ8WO_WKcbl22aJE`(f0, f1)
      else -> SearchScreenKt.`$r8$lambda$jI8Yj03PzzheB7P4BtFAq1L__RU`(f0, f1)
    }
  }

  /**
   * The item comes before the callback in this constructor, but invoke always passes f0, the
   * callback, first.
   */
  public constructor(
    classId: Byte,
    f1: Item,
    f0: Function1<Item, Unit>,
  ) {
    this.classId = classId
    this.f0 = f0
    this.f1 = f1
  }
}
