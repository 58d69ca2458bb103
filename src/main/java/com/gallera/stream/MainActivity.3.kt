package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints

/** Season and episode inside a title like "The Show S2E5 - The Title" */
private val SE_RE = Regex("S(\\d+)E(\\d+)")

private fun appContentLambda57Lambda56(channels: List<Item>) {
  SportAlerts.liveChannels = channels
}

internal fun appContentLambda76(state: MutableIntState): Int = state.intValue

private fun appContentLambda77(state: MutableIntState, value: Int) {
  state.intValue = value
}

/** Live starts playback right away, anything else is pushed as the new top screen. */
private fun appContentLambda80Lambda79(
  context: Context,
  all: List<Item>,
  channelsState: MutableState<List<Item>?>,
  playState: MutableState<PlayReq?>,
  topState: MutableState<Any?>,
  stack: SnapshotStateList<Any>,
  item: Item,
) {
  if (item.kind == Kind.SERIES) {
    NewEpisodes.dismiss(context, item.id)
  }
  LastFocus.pending = item.id
  if (item.kind == Kind.LIVE) {
    appContentStart(context, all, channelsState, playState, item, item.title, item.url)
  } else {
    appContentPushTop(topState, stack, item)
  }
}

/** Picking an event closes the events screen and plays it. */
private fun appContentLambda86Lambda85(
  context: Context,
  all: List<Item>,
  channelsState: MutableState<List<Item>?>,
  playState: MutableState<PlayReq?>,
  item: Item,
) {
  AppNav.openEvents = false
  appContentStart(context, all, channelsState, playState, item, item.title, item.url)
}

private fun appContentLambda88Lambda87() {
  AppNav.openEvents = false
}

private fun appContentLambda90Lambda89(
  context: Context,
  all: List<Item>,
  channelsState: MutableState<List<Item>?>,
  playState: MutableState<PlayReq?>,
  item: Item,
) {
  appContentStart(context, all, channelsState, playState, item, item.title, item.url)
}

private fun appContentLambda94(state: MutableState<Reminder?>): Reminder? = state.value

private fun appContentLambda95(state: MutableState<Reminder?>, reminder: Reminder?) {
  state.value = reminder
}

/** Open the guide on the most recently played channel, or the first one. No-op on an empty list. */
private fun appContentOpenEpg(
  channels: List<Item>,
  context: Context,
  all: List<Item>,
  channelsState: MutableState<List<Item>?>,
  playState: MutableState<PlayReq?>,
) {
  // Prefers the most recent history id that is still in channels, then the first channel; an empty
  // list returns before any navigation state changes.
  val resolved =
    History.ids.firstNotNullOfOrNull { id -> channels.firstOrNull { it.id == id } }
      ?: channels.firstOrNull() ?: return
  AppNav.focusTab = -1
  ZapContext.list = channels
  ZapContext.key = "ALL"
  AppNav.openGuide = true
  appContentStart(context, all, channelsState, playState, resolved, resolved.title, resolved.url)
}

private fun appContentPopTop(stack: SnapshotStateList<Any>, state: MutableState<Any?>) {
  // Popping an empty stack leaves no top screen.
  state.value = stack.removeLastOrNull()
}

/** The current top screen (if any) goes onto the back stack before the new one replaces it. */
private fun appContentPushTop(state: MutableState<Any?>, stack: SnapshotStateList<Any>, screen: Any) {
  val current = state.value
  // A null top is never pushed, so the stack holds only screens.
  if (current != null) {
    stack.add(current)
  }
  state.value = screen
}

/** Playback always routes through here. */
private fun appContentStart(
  context: Context,
  all: List<Item>,
  channelsState: MutableState<List<Item>?>,
  playState: MutableState<PlayReq?>,
  item: Item,
  displayName: String,
  playUrl: String,
  resumeMs: Long = 0L,
) {
  // Demo mode returns before History.add, so nothing is recorded and no playback state changes.
  if (DemoMode.active) return
  History.add(context, item.id)
  // Season/episode from the title.
  val seM = SE_RE.find(displayName)
  // A title without an SxEy match gives season 0 and episode 0.
  val curS = seM?.groupValues?.get(1)?.toIntOrNull() ?: 0
  val curE = seM?.groupValues?.get(2)?.toIntOrNull() ?: 0
  val meta = MetaRepo.cached(item)
  // A missing or non-positive tmdbId is passed on as 0.
  val tmdb = meta?.tmdbId?.takeIf { it > 0 } ?: 0
  // Movies: alternative sources + device-aware quality choice.
  // The user's saved pick sticks per movie until changed again.
  var byQuality: List<Variant> = emptyList()
  var skipNote: String? = null
  var chosenUrl = playUrl
  // Only movies whose id lacks the "rec:" prefix look for alternative sources.
  val isMultiSource = item.kind == Kind.MOVIE && item.id.startsWith("rec:").not()
  val alternatives =
    if (isMultiSource) Sources.alternatives(item, all) else emptyList()
  // With one source or none, byQuality stays empty and the given playUrl plays unchanged.
  if (alternatives.size > 1) {
    byQuality = Sources.asVariants(alternatives)
    // If playUrl is not among the variants, the first variant counts as the starting one.
    val startIndex = byQuality.indexOfFirst { it.url == playUrl }.let { if (it < 0) 0 else it }
    val maxAllowed = PlaybackPrefs.cap(context)
    val bestAllowed = QualityLogic.order(byQuality.map { it.quality }, maxAllowed).first()
    val currentAllowed = QualityLogic.rank(byQuality[startIndex].quality) <= maxAllowed
    val remembered = VariantPref.get(context, item.id)
    val savedQuality =
      remembered.first?.let { q -> byQuality.indexOfFirst { it.quality == q }.takeIf { it >= 0 } }
    val savedLang =
      remembered.third?.let { l -> byQuality.indexOfFirst { it.label == l }.takeIf { it >= 0 } }
    when {
      // Priority: explicit language > explicit quality > auto.
      savedLang != null && !DeadLinks.isDead(byQuality[savedLang].url) ->
        chosenUrl = byQuality[savedLang].url
      // Unlike the language branch, a saved quality is used without a dead-link check.
      savedQuality != null -> chosenUrl = byQuality[savedQuality].url
      // Auto switching needs quality 0, a starting variant above the device cap, and a best
      // variant within it. With a cap of 2 and a starting rank of 3, the best variant of rank 2 or
      // lower plays instead.
      PlaybackPrefs.quality == 0 && !currentAllowed && QualityLogic.rank(byQuality[bestAllowed].quality) <= maxAllowed -> {
        chosenUrl = byQuality[bestAllowed].url
        skipNote =
          "${byQuality[startIndex].quality ?: "This quality"} does not match this device – playing ${byQuality[bestAllowed].quality ?: "SD"}"
      }
      DeadLinks.isDead(playUrl) -> {
        // Takes the first other variant in list order that is not dead; if none is left, playUrl
        // stays and no note is shown.
        val alive = byQuality.indices.firstOrNull { it != startIndex && !DeadLinks.isDead(byQuality[it].url) }
        if (alive != null) {
          chosenUrl = byQuality[alive].url
          skipNote = "Source broken – playing another one"
        }
      }
    }
  }

  // Set before the play request is published; appContentStopPlayback releases it.
  Look.glassLockedForPlayback = true
  // PlayerSafetyLogic decides, from whether this title is one of the event candidates,
  // if the event playback state is cleared.
  if (PlayerSafetyLogic.shouldClearEventPlay(EventPlay.candidates.any { it.id == item.id })) EventPlay.clear()
  // Snapshot the channel list for the player.
  channelsState.value = PlaylistStore.channels
  playState.value =
    PlayReq(
      displayName,
      chosenUrl,
      item.id,
      item.kind == Kind.LIVE,
      resumeMs,
      tmdb,
      curS,
      curE,
      byQuality,
      skipNote,
    )
}

private fun appContentStopPlayback(playState: MutableState<PlayReq?>, channelsState: MutableState<List<Item>?>) {
  playState.value = null
  channelsState.value = null
  Look.glassLockedForPlayback = false
}

/**
 * A box whose content stays in composition but is measured and placed only while [alive].
 */
@Composable
private fun KeepAliveBox(alive: Boolean, modifier: Modifier, content: @Composable () -> Unit) {
  // remember(alive) keeps the measure policy instance stable per switch state
  val policy = remember(alive) {
    object : MeasurePolicy {
      override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
      ): MeasureResult {
        // Content stays composed but is neither measured nor placed, taking only the minimum size.
        if (!alive) {
          return layout(constraints.minWidth, constraints.minHeight) {}
        }
        val placeables = measurables.map { it.measure(constraints) }
        // Size is the largest child, at least the minimum; no children gives the minimum.
        val width = placeables.maxOfOrNull { it.width }?.coerceAtLeast(constraints.minWidth) ?: constraints.minWidth
        val height = placeables.maxOfOrNull { it.height }?.coerceAtLeast(constraints.minHeight) ?: constraints.minHeight
        return layout(width, height) { placeables.forEach { it.place(0, 0) } }
      }
    }
  }
  Layout(content = content, modifier = modifier, measurePolicy = policy)
}

/**
 * Pulls the whole app content inward by a percentage of the screen, for TVs with overscan.
 * Returns the modifier itself while off.
 */
fun fitScreenInset(modifier: Modifier, fit: Boolean): Modifier {
  if (!fit || (General.fitX == 0 && General.fitY == 0)) return modifier
  return modifier.layout { measurable, constraints ->
    // % of the incoming constraints
    val dx = (General.fitX * constraints.maxWidth / 100f).toInt()
    val dy = (General.fitY * constraints.maxHeight / 100f).toInt()
    val w = constraints.maxWidth
    val h = constraints.maxHeight
    val inner = measurable.measure(
      Constraints(
        minWidth = 0,
        maxWidth = (w - 2 * dx).coerceAtLeast(0),
        minHeight = 0,
        maxHeight = (h - 2 * dy).coerceAtLeast(0),
      )
    )
    // Reports the full incoming size, so the inset shows as empty margin on every side.
    layout(constraints.maxWidth, constraints.maxHeight) { inner.place(dx, dy) }
  }
}

val smoothSpec: BringIntoViewSpec
  get() = SmoothSpec
