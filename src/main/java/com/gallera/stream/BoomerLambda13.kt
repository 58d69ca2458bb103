/*
 * Runs one of 12 functions that take no call argument, chosen by classId, and hands it four
 * captured values kept untyped in f0 to f3. Six constructors set classId themselves (3, 4, 5, 6, 8
 * and 9) and take typed parameters. Two others take classId as their last argument, for the
 * remaining branches. In every fixed-id constructor the parameter order equals the argument order
 * of its branch's call, so captured values reach the target in the order they were passed even
 * though the slot names are shuffled. The target's result is returned as the lambda's result.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

/** Shared no-argument lambda; [classId] selects which captured lambda body runs. */
class BoomerLambda13 : Function0<Any?> {
  /**
   * 0 to 10 pick named branches; any other value, such as 11, runs the else branch.
   */
  val classId: Byte
  /**
   * Slot types depend on classId. f0 is a Context in most branches, but a BrowseState in branch 1,
   * a Function1 in 5, an ExoPlayer in 6 and a String in 8.
   */
  val f0: Any?
  val f3: Any?
  val f1: Any?
  val f2: Any?

  public override fun invoke(): Any? {
    // A slot holding another type than its branch expects makes the cast throw ClassCastException
    // when the lambda runs, not when it is built.
    return when (classId.toInt()) {
      (0).toByte() -> BoomerKt.`$r8$lambda$K75rzsG6hIieogNu465Or3J41bw`(f0 as Context,
          f1 as List<*>, f2 as Item, f3 as MutableState<*>)
      (1).toByte() -> BrowseScreenKt.`$r8$lambda$JVYb6Y2CBLsLGou6_XD6dfgyHRA`(f0 as BrowseState,
          f1 as MutableIntState, f2 as MutableIntState, f3 as MutableState<*>)
      (2).toByte() -> BrowseScreenKt.`$r8$lambda$y6tz_mUHflgsONS3b8z0g7DuolI`(f1 as BrowseState,
          f0 as Context, f2 as Kind, f3 as BrowseReq)
      (3).toByte() -> DetailScreenKt.`$r8$lambda$19_kpO60ru5fY_CQiQFnFARCi4E`(f0 as Context,
          f2 as Item, f1 as Entry, f3 as Function3<*, *, *, *>)
      (4).toByte() -> DriveUiKt.`$r8$lambda$grzCYUkloU0OW8ihOP8rblmu1SU`(f0 as Context,
          f3 as MutableState<*>, f1 as MutableState<*>, f2 as MutableState<*>)
      (5).toByte() -> HomeScreenKt.`$r8$lambda$IZfGYyhvFmFPhXzbBlzqiIeat_g`(
          f0 as Function1<*, *>, f2 as String, f3 as String, f1 as List<*>)
      (6).toByte() -> PlayerScreenKt.`$r8$lambda$y11q_VwB_6RPHfzk5tiyj3MQ8nY`(f0 as ExoPlayer,
          f1 as MutableLongState, f3 as MutableState<*>, f2 as MutableState<*>)
      (7).toByte() -> SettingsHubKt.`$r8$lambda$l5WHXHVqGw8E4fs3MU9AiiTvoHU`(
          f1 as CoroutineScope, f0 as Context, f2 as General.Area, f3 as MutableIntState)
      (8).toByte() -> SettingsHubKt.`$r8$lambda$AZnXX_gbHL3AeOeIUpvnsN1CrG8`(f1 as List<*>,
          f0 as String, f3 as MutableState<*>, f2 as MutableState<*>)
      (9).toByte() -> SettingsHubKt.`$r8$lambda$cv55eo_sCTCvgL0UoIfoPKOJQ10`(
          f1 as CoroutineScope, f3 as MutableState<*>, f2 as MutableState<*>, f0 as Context)
      (10).toByte() -> SportLeagueKt.`$r8$lambda$rF83W9YB9jKwRRe6HfVl6tpclg8`(f0 as Context,
          f1 as SportData.League, f2 as SportData.Team, f3 as String)
      else -> SportLeagueKt.`$r8$lambda$fde_B17UuRZ5dsGj8y_Hk3ZTttE`(f0 as Context,
          f1 as SportData.League, f2 as String, f3 as SportPlayer.Detail)
    }
  }

  public constructor(
    f1: List<*>,
    f0: String,
    f3: MutableState<*>,
    f2: MutableState<*>,
  ) {
    // Branch 8 calls with f1, f0, f3, f2, the same order as these parameters. So the List, String
    // and two states are forwarded exactly as given.
    this.classId = 8
    this.f1 = f1
    this.f0 = f0
    this.f3 = f3
    this.f2 = f2
  }

  public constructor(
    f0: Context,
    f2: Item,
    f1: Entry,
    f3: Function3<*, *, *, *>,
  ) {
    this.classId = 3
    this.f0 = f0
    this.f2 = f2
    this.f1 = f1
    this.f3 = f3
  }

  public constructor(
    f0: ExoPlayer,
    f1: MutableLongState,
    f3: MutableState<*>,
    f2: MutableState<*>,
  ) {
    this.classId = 6
    this.f0 = f0
    this.f1 = f1
    this.f3 = f3
    this.f2 = f2
  }

  /**
   * This constructor fits branches 2 and 7, whose calls list f1 before a Context in f0. Its
   * parameters follow that call order.
   */
  public constructor(
    f1: Any?,
    f0: Context,
    f2: Any?,
    f3: Any?,
    classId: Byte,
  ) {
    this.classId = classId
    this.f1 = f1
    this.f0 = f0
    this.f2 = f2
    this.f3 = f3
  }

  /**
   * Slot-for-slot storage, matching branches 0, 1, 10 and the else branch, which read f0 to f3 in
   * order.
   */
  public constructor(
    f0: Any?,
    f1: Any?,
    f2: Any?,
    f3: Any?,
    classId: Byte,
  ) {
    this.classId = classId
    this.f0 = f0
    this.f1 = f1
    this.f2 = f2
    this.f3 = f3
  }

  public constructor(
    f0: Context,
    f3: MutableState<*>,
    f1: MutableState<*>,
    f2: MutableState<*>,
  ) {
    this.classId = 4
    this.f0 = f0
    this.f3 = f3
    this.f1 = f1
    this.f2 = f2
  }

  public constructor(
    f0: Function1<*, *>,
    f2: String,
    f3: String,
    f1: List<*>,
  ) {
    this.classId = 5
    this.f0 = f0
    this.f2 = f2
    this.f3 = f3
    this.f1 = f1
  }

  /**
   * Branch 9 passes the Context last, so here it is the last parameter even though it is stored in
   * f0.
   */
  public constructor(
    f1: CoroutineScope,
    f3: MutableState<*>,
    f2: MutableState<*>,
    f0: Context,
  ) {
    this.classId = 9
    this.f1 = f1
    this.f3 = f3
    this.f2 = f2
    this.f0 = f0
  }
}
