/*
 * Wraps a single text and changed value so that any of eighteen text-only composables can be
 * called later through a two-argument function. kind alone picks the target, and every branch
 * passes text and changed as stored. Every branch also casts p0 to Composer and p1 to Int. Kinds 0
 * to 16 each map to one named target, and every other byte value, negatives included, goes to
 * sportMatchSectionTitle.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

/** Shared composable restart lambda over one text; [kind] selects the target. */
class `SportUiLambda36`(val text: String, val changed: Int, val kind: Byte) : Function2<Any?, Any?, Any?> {
  /**
   * Every branch has the same argument types, so a wrong kind never fails a cast; it just draws
   * the text with a different composable.
   */
  public override operator fun invoke(p0: Any?, p1: Any?): Any? = when(this.kind.toInt()) {
    0 -> sportSectionTitle(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    1 -> addPlaylistTitle(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    2 -> addPlaylistMessage(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    3 -> componentLabel(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    4 -> componentBadge(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    5 -> homeSectionHeader(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    6 -> homeMessage(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    7 -> mediaProbeTitle(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    8 -> mediaProbeValue(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    9 -> mediaProbeError(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    10 -> mediaProbeNote(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    11 -> playerControlsLabel(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    12 -> screenTimingLabel(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    13 -> sectionPlaylistHeader(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    14 -> settingsHubHeader(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    15 -> settingsHubNote(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    // This is the last explicit case, so kind 17 or any other value reaches the else branch below.
    16 -> sportCatchupMessage(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
    else -> sportMatchSectionTitle(
        text,
        changed,
        p0 as Composer,
        p1 as Int
      )
  }
}
