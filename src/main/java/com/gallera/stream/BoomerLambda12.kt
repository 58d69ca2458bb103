/*
 * Routes a one-argument call to one of 28 functions, chosen by the stored classId, and passes it
 * three captured values plus the call's argument. Each instance keeps its captured values in f0,
 * f1 and f2 as untyped references, and invoke casts them back to the types its branch's target
 * expects before the call. The three constructors decide which slot each captured value lands in,
 * and each branch reads the slots in the order its target wants. A constructor and a classId must
 * therefore agree on what every slot holds. The target's return value comes back unchanged as the
 * call's result.
 */
package com.gallera.stream

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.media3.exoplayer.ExoPlayerImpl
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope

/** Shared one-argument lambda; [classId] selects which captured lambda body runs. */
class BoomerLambda12 : Function1<Any?, Any?> {
  /**
   * Branch selector: 0 through 26 each pick a named branch, and any other value, such as 27 or a
   * negative byte, runs the else branch.
   */
  val classId: Byte
  /**
   * The type of each captured slot depends on classId; for example, f0 is a Context for branch 0
   * but a List for branch 1.
   */
  val f1: Any?
  val f0: Any?
  val f2: Any?

  public override fun invoke(p1: Any?): Any? {
    // Each branch casts its slots and p1 at call time. If an instance was built with other types
    // than its branch expects, or the caller passes another argument kind (an Int where a
    // LazyListScope is expected), the cast throws ClassCastException. Branch 26 passes p1 without
    // a cast. Slots are not always read in f0, f1, f2 order: branches 2 and 23 pass f1 first, and
    // branches 16 to 18 pass f2 before f1.
    return when (classId.toInt()) {
      (0).toByte() -> BoomerKt.`$r8$lambda$L_V66cYAbiR2VXDKNmJf7NHs6vs`(f0 as Context,
          f1 as HashSet<*>, f2 as MutableState<*>, p1 as Int)
      (1).toByte() -> SportHubKt.`$r8$lambda$MpsA_JgqU0S_xCnfLJ89WaZuSrQ`(f0 as List<*>,
          f1 as HubOverviewModel, f2 as HubCtx, p1 as LazyListScope)
      (2).toByte() -> AddPlaylistScreenKt.`$r8$lambda$M1pAkLMSQU5Y8Yb704Rq_Fp5_Vw`(
          f1 as CoroutineScope, f0 as Context, f2 as Function0<*>, p1 as Uri)
      (3).toByte() -> BillboardKt.`$r8$lambda$IJQrgAgUTwmeIJcfJfcAFnRYlBM`(f0 as Function1<*, *>,
          f1 as Item, f2 as Array<LayoutCoordinates?>, p1 as FocusState)
      (4).toByte() -> BoomerKt.`$r8$lambda$fbIJJ2ZrtOnQunJZryOhQ_PZod8`(f0 as Context,
          f1 as String, f2 as MutableState<*>, p1 as Int)
      (5).toByte() -> DownloadUiKt.`$r8$lambda$6Pnkndw_2LCuKgRb0BwRQtbY6ss`(f0 as Context,
          f1 as List<*>, f2 as MutableState<*>, p1 as Int)
      (6).toByte() -> HomePartsKt.`$r8$lambda$PQdLFA5ZJKe6hFToqWauM3oYvGU`(
          f0 as HomeLiveSportsLogic.Pick, f1 as Function1<*, *>, f2 as FocusRequester,
          p1 as LazyListScope)
      (7).toByte() -> HomeScreenKt.`$r8$lambda$2JovuImYKuZ8WJ2EFaEDJmIwzCI`(f0 as CoroutineScope,
          f1 as Function1<*, *>, f2 as List<*>, p1 as Int)
      (8).toByte() -> LoadingOverlayKt.`$r8$lambda$oJNjAZMjzD8vJQhlKPhako9xqkU`(f0 as List<*>,
          f1 as NumberFormat, f2 as MutableState<*>, p1 as LazyGridScope)
      (9).toByte() -> MyTeamsUiKt.`$r8$lambda$BVi_mP7s9Ouh4GyXOpKMhsk_dVc`(f0 as List<*>,
          f1 as String, f2 as Function1<*, *>, p1 as LazyListScope)
      (10).toByte() -> PlayerControlsKt.`$r8$lambda$aYnvn8GLf4jtmqzvEHHADzyQf_w`(
          f0 as Function1<*, *>, f1 as String, f2 as MutableState<*>, p1 as FocusState)
      (11).toByte() -> PlayerLiveKt.`$r8$lambda$c7ftQAJCB8e77lmrXIcDns3_n1w`(
          f0 as Function1<*, *>, f1 as Item, f2 as MutableState<*>, p1 as FocusState)
      (12).toByte() -> PlayerLiveKt.`$r8$lambda$Mg152hBMMfITcV1CvH_H37VrG10`(f0 as State<*>,
          f1 as Function1<*, *>, f2 as Function1<*, *>, p1 as LazyListScope)
      (13).toByte() -> PlayerScreenKt.`$r8$lambda$0mRX2PTKERXaK5A0EogXlGkylcQ`(
          f0 as ExoPlayerImpl, f1 as List<*>, f2 as MutableIntState, p1 as Int)
      (14).toByte() -> ProfilesKt.`$r8$lambda$GHqm_02aW0h3SDzabRIEH2YVOx4`(f0 as Context,
          f1 as Function1<*, *>, f2 as MutableState<*>, p1 as Int)
      (15).toByte() -> SearchScreenKt.`$r8$lambda$Hq8J948l6BFdRgju1H5yTcfsAEY`(f0 as Context,
          f1 as String, f2 as Function1<*, *>, p1 as Item)
      (16).toByte() -> SettingsHubKt.`$r8$lambda$g_jn1WW8PAGubEr1Qh_6CtbuDnQ`(f0 as Context,
          f2 as MutableState<*>, f1 as MutableState<*>, p1 as String)
      (17).toByte() -> SettingsHubKt.`$r8$lambda$a8R0KQ4aZbZQf8M8TzSRHEWhCEI`(f0 as String,
          f2 as MutableState<*>, f1 as MutableState<*>, p1 as Boolean)
      (18).toByte() -> SportCatchupUiKt.`$r8$lambda$AB8d7QysGFgscpDP1gwwyYIJMUo`(f0 as List<*>,
          f2 as MutableState<*>, f1 as MutableState<*>, p1 as LazyListScope)
      (19).toByte() -> SportHubKt.`$r8$lambda$HtE9kPHUTdQ2ZPO4Xx0L9TaOnjQ`(f0 as MutableIntState,
          f1 as FocusRequester, f2 as MutableState<*>, p1 as LazyListScope)
      (20).toByte() -> SportLeagueKt.`$r8$lambda$P3XcH0KU2jF2Pk5sXjDi9bI_UaQ`(f0 as ArrayList<*>,
          f1 as SportData.League, f2 as MutableState<*>, p1 as LazyListScope)
      (21).toByte() -> SportLeagueKt.`$r8$lambda$vqieTF4jsar0I_rSz_LwSqL9PNs`(
          f0 as SportData.Team, f1 as HubCtx, f2 as SportData.League, p1 as SportData.Team)
      (22).toByte() -> SportPagesKt.`$r8$lambda$piQz_Yu9UZIRuNny8pacOnU1__w`(f0 as List<*>,
          f1 as List<*>, f2 as FocusRequester, p1 as LazyListScope)
      (23).toByte() -> SportPagesKt.`$r8$lambda$aAPH_PZilGCgIolynWrxZsiKl7s`(f1 as State<*>,
          f0 as Context, f2 as MutableIntState, p1 as LazyListScope)
      (24).toByte() -> SportWatchKt.`$r8$lambda$_iYQbvSQm3kFiSkLddTSqioK80A`(f0 as State<*>,
          f1 as Function1<*, *>, f2 as FocusRequester, p1 as LazyListScope)
      (25).toByte() -> SportWatchKt.`$r8$lambda$sAZf1Yv024JeicLQq1B71KhhDW4`(f0 as Context,
          f1 as SportData.Game, f2 as MutableState<*>, p1 as String)
      (26).toByte() -> TopRatedLogic.`$r8$lambda$pwN_55BEcO1YHTwchtToCVqMMKo`(
          f0 as Function1<*, *>, f1 as Function1<*, *>, f2 as Function1<*, *>, p1)
      else -> XtreamApi.`$r8$lambda$zBvbEr0OW9zVdfuUiWg4hoZLQ_w`(f0 as XtreamApi,
          f1 as XtreamLogic.Acct, f2 as String, p1 as Int)
    }
  }

  /**
   * This constructor requires a Context as the first captured value, which fits the branches that
   * cast f0 to Context. Here classId comes first rather than last.
   */
  public constructor(
    classId: Byte,
    f0: Context,
    f1: Any?,
    f2: Any?,
  ) {
    this.classId = classId
    this.f1 = f1
    this.f0 = f0
    this.f2 = f2
  }

  /**
   * The second argument goes into f2 and the third into f1, the reverse of the general constructor
   * below. A call with two MutableState arguments picks this more specific overload. Branches 16
   * to 18 pass f0, f2, f1, so their target receives the values in the order this constructor got
   * them.
   */
  public constructor(
    f0: Any?,
    f2: MutableState<*>,
    f1: MutableState<*>,
    classId: Byte,
  ) {
    this.classId = classId
    this.f0 = f0
    this.f2 = f2
    this.f1 = f1
  }

  /**
   * This general constructor stores each value in the slot of the same name. That matches the
   * branches that read f0, f1, f2 in order.
   */
  public constructor(
    f0: Any?,
    f1: Any?,
    f2: Any?,
    classId: Byte,
  ) {
    this.classId = classId
    this.f0 = f0
    this.f1 = f1
    this.f2 = f2
  }
}
