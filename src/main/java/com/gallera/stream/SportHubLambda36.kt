/*
 * Holds three untyped captured values, one Int and a byte tag, and serves as a two-argument
 * composable body with sixteen branches. invoke casts the stored values back to the types its
 * tagged branch needs and passes the Int along with the composer and change flags. Constructors
 * with the same parameter shape place the same arguments in different slots. The tag and the slot
 * layout must agree, or the casts throw.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

// The captured slots are shared by all variants; each constructor fills them in its own order.
class SportHubLambda36 : Function2<Any?, Any?, Unit> {
  val classId: Byte

  val first: Any?

  val second: Any?

  val third: Any?

  val fourth: Int

  /**
   * Stores text in the second slot, which is where every branch that reads a String from second
   * expects it, e.g. tags 0, 7, 9, 11 and 13.
   */
  public constructor(text: String, first: Any?, third: Any?, fourth: Int, classId: Byte) {
    this.classId = classId
    this.second = text
    this.first = first
    this.third = third
    this.fourth = fourth
  }

  /**
   * Fixes tag 12 and routes ctx to first and league to second, which matches branch 12 reading
   * second, then third, then first.
   */
  public constructor(league: SportData.League, team: SportData.Team, ctx: HubCtx, fourth: Int) {
    this.classId = 12
    this.second = league
    this.third = team
    this.first = ctx
    this.fourth = fourth
  }

  /**
   * In this general form, arguments land in slots in the order given, so the caller's argument
   * order must match the branch its tag selects.
   */
  public constructor(first: Any?, second: Any?, third: Any?, fourth: Int, classId: Byte) {
    this.classId = classId
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  // The extra flag only selects this overload, which stores the second and third values swapped.
  public constructor(first: Any?, third: Any?, second: Any?, fourth: Int, classId: Byte, swapped: Boolean) {
    this.classId = classId
    this.first = first
    this.third = third
    this.second = second
    this.fourth = fourth
  }

  /**
   * Fixes tag 15, which reaches the else branch; that branch passes the Int before the state and
   * function, unlike every other branch.
   */
  public constructor(list: List<*>, fourth: Int, state: MutableState<*>, function: Function1<*, *>) {
    this.classId = 15
    this.first = list
    this.fourth = fourth
    this.second = state
    this.third = function
  }

  /**
   * Example: tag 4 calls blockLayoutContent with first as Context, third as BlockLayout and second
   * as String, so the caller must store the layout in the third slot.
   */
  public override fun invoke(composer: Any?, changed: Any?): Unit = when (classId.toInt()) {
    0 -> hubLabelContent(first as HubCtx, second as String, third as Function1<*,
        *>, fourth, composer as Composer, changed as Int)
    1 -> hitCardContent(first as HitCard, second as Function0<*>,
        third as Modifier, fourth, composer as Composer, changed as Int)
    2 -> playlistFieldContent(first as Modifier, second as String, third as
        String, fourth, composer as Composer, changed as Int)
    3 -> favReorderItemContent(first as Item, second as List<*>, third as
        Function0<*>, fourth, composer as Composer, changed as Int)
    4 -> blockLayoutContent(first as Context, third as BlockLayout, second as
        String, fourth, composer as Composer, changed as Int)
    5 -> liveSportsPickContent(first as HomeLiveSportsLogic.Pick, second as Function0<*>,
        third as Function1<*, *>, fourth, composer as Composer, changed as Int)
    6 -> liveSportsPickCard(first as HomeLiveSportsLogic.Pick, second as Modifier, third as
        Function1<*, *>, fourth, composer as Composer, changed as Int)
    7 -> archiveContent(second as String, first as Modifier,
        third as Function2<*, *, *>, fourth, composer as Composer, changed as Int)
    8 -> playerControlsContent(first as Function0<*>, second as Function0<*>,
        third as Function0<*>, fourth, composer as Composer, changed as Int)
    9 -> guideHintContent(second as String, first as String,
        third as Array<AIcon>, fourth, composer as Composer, changed as Int)
    10 -> liveItemContent(first as Item, third as Function1<*, *>,
        second as Function0<*>, fourth, composer as Composer, changed as Int)
    11 -> settingsTabsContent(first as List<*>, second as String,
        third as Function3<*, *, *, *>, fourth, composer as Composer, changed as Int)
    12 -> leagueTeamContent(second as SportData.League,
        third as SportData.Team, first as HubCtx, fourth, composer as Composer, changed as Int)
    13 -> sportTabButton(second as String, first as Modifier,
        third as Function0<*>, fourth, composer as Composer, changed as Int)
    14 -> sportSlotContent(first as SportLogic.Slot, second as Modifier,
        third as Function0<*>, fourth, composer as Composer, changed as Int)
    else -> viewSettingsContent(first as List<*>, fourth, second as
        MutableState<*>, third as Function1<*, *>, composer as Composer, changed as Int)
  }
}
