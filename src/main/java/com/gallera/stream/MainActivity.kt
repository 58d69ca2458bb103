package com.gallera.stream

import android.content.ComponentCallbacks2
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import coil.Coil
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

class MainActivity : ComponentActivity() {
    // Enter/Centre is handled here, before any focused view can consume it, while the
    // current sport alert has a game and a jump target. Only a fresh key-down jumps;
    // the matching key-up and any repeats are consumed too.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val k = event.keyCode
        if ((k == KeyEvent.KEYCODE_DPAD_CENTER || k == KeyEvent.KEYCODE_ENTER) &&
            SportAlerts.current?.game != null && SportAlerts.jumpTarget(SportAlerts.current) != null) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) SportAlerts.jump()
            return true   // eat both down + up while a jump target exists
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Profiles.init(this)
        SublistStore.clearActiveOnce(this)
        Profiles.prewarm(this)
        TlsFallback.init(this)
        // While the profile picker is needed there is no active profile yet, so
        // profile-bound settings and the list preread are skipped.
        val needsPicker = Profiles.needsPicker(this)
        if (!needsPicker) AppSettings.init(this)
        General.init(this)
        AppDns.init(this)
        // Background warm-ups; failures are ignored.
        if (!needsPicker) Thread({ runCatching { PlaylistStore.preread(applicationContext) } }, "list-preread").start()
        Thread({ runCatching { Lang.prewarm() } }, "lang-prewarm").start()
        Boomer.init(this)
        HomeLayout.init(this)
        BoomerLayout.INSTANCE.init(this)
        SidebarPrefs.init(this)
        Config.init(this)
        Config.initSubs(this)
        DevFlags.init(this)
        TraktLogic.REDIRECT_URI = "".trim()
        runCatching { SiteConfig.initInstall(this) }
        AppIntegrity.INSTANCE.warm(this)
        runCatching { SportProcessing.init(this) }
        // Remote site config is fetched on a background thread.
        Thread({ runCatching { runBlocking(EmptyCoroutineContext) { SiteConfig.fetch() } } }, "site-config").start()
        LiveSettings.init(this)
        Recorder.attach(this)
        MobilePrefs.apply(this)
        // Cold start only; a recreated activity keeps the startup state.
        if (savedInstanceState == null) General.startupHandled = false
        // The thread captures the application context, not the activity.
        val appCtx = applicationContext
        Thread({ runCatching { Updater.apply(appCtx) } }, "updater-apply").start()
        CrashGuard.install(this)
        runCatching { EventReminders.init(this) }
        DevicePerf.init(this)
        // PlayerTier is initialised after DevicePerf.
        PlayerTier.init(this)
        // This follows DevicePerf.init and installs DevicePerf's loader as the app-wide Coil
        // default.
        Coil.setImageLoader(DevicePerf.imageLoader(this))
        ScreenAwake.attach(this)
        // Channel / event requested by the launching intent (e.g. a reminder).
        intent?.getStringExtra("gallera_remind_ch")?.let { AppNav.openChannel = it }
        intent?.getStringExtra("event_id")?.let { AppNav.playEventId = it }
        // Opaque black window background so no other colour shows before Compose draws.
        window.setBackgroundDrawable(ColorDrawable(-16777216))
        // Installs that fail the integrity check get an error screen instead of the app.
        if (!AppIntegrity.INSTANCE.ok()) {
            // Returning here skips App, but all the init calls above have already run.
            setContent { LaunchError() }
            return
        }
        setContent {
            App(needsPicker = needsPicker)
        }
    }

    /**
     * The activity is detached from ScreenAwake before the base class tears it down.
     */
    override fun onDestroy() { ScreenAwake.detach(this); super.onDestroy() }

    override fun onLowMemory() {
        super.onLowMemory()
        // Unlike onTrimMemory, this trims at every call, with no level check.
        Mem.trim(this)
    }

    // A new intent for the running activity may carry a channel or event to open.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent is not called, so the activity's intent stays the launching one; the extras
        // are read straight from the new intent, and missing ones leave the current AppNav values
        // unchanged.
        intent.getStringExtra("gallera_remind_ch")?.let { AppNav.openChannel = it }
        intent.getStringExtra("event_id")?.let { AppNav.playEventId = it }
    }

    // User pressed Home / moved to another app.
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        AppNav.leftByUser = true
    }

    // Returning after the user left: signal navigation back to Home.
    override fun onRestart() {
        super.onRestart()
        // The flag is cleared before the increment, so one leave gives one step of homeSignal and
        // a later restart without a new leave changes nothing.
        if (AppNav.leftByUser) { AppNav.leftByUser = false; AppNav.homeSignal++ }
    }

    override fun onResume() {
        super.onResume()
        ScreenAwake.apply()
        AppNetwork.onAppResume(this)
        PlaylistStore.onAppResume(this)
        // Update check only while nothing is playing.
        if (!AppNav.playing) {
            // runBlocking holds only this worker thread, so onResume returns without waiting for
            // the update check, and runCatching drops any failure it throws.
            Thread({ runCatching { runBlocking { AppUpdate.resumeCheck(this@MainActivity) } } }, "update-check").start()
        }
    }

    override fun onStart() {
        super.onStart()
        Reminders.foreground = true
        LiveSync.onForeground()
    }
    override fun onStop() {
        // Foreground state is dropped before super.onStop, mirroring onStart, which sets it after
        // super.onStart.
        Reminders.foreground = false
        LiveSync.onBackground()
        super.onStop()
    }

    // Trim only at the RUNNING_LOW level (10) or deeper.
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) Mem.trim(this)
    }
}

/** The screen shown instead of the app when the integrity check fails. */
@Composable
fun LaunchError() = ComposableSingletonsMainActivity.lambda1()

@Composable
fun AppBody(needsPicker: Boolean) {
    val context = LocalContext.current
    // When set-up is needed, the profile picker shows until a profile is chosen.
    var appReady by remember { mutableStateOf(!needsPicker) }
    if (!appReady) {
        // appReady flips last, so AppContent and the startup alerts start only after the profile is
        // selected and every init call has returned.
        ProfilePicker(
            onSelect = { idx ->
                Profiles.select(context, idx)
                AppSettings.init(context)
                Parental.init(context)
                LangFilter.init(context)
                Boomer.init(context)
                HomeLayout.init(context)
                BoomerLayout.INSTANCE.init(context)
                appReady = true
            },
        )
    } else {
        // Startup work runs once the app is ready.
        LaunchedEffect(Unit) { runStartupAlerts(context) }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            AppContent()
            // Box draws later children on top, so sport alerts overlay the main content.
            SportAlertHost()
        }
    }
    // The update prompt floats over everything.
    UpdatePromptHost()
    // This sits outside the appReady check, so the dialog and keep-awake flag also apply during
    // profile picking.
    TlsConsentDialog()
    KeepScreenOn("browse", General.keepAwakeBrowse)
    // A small "update available" indicator once the app is ready.
    if (appReady) UpdateCardHost()
}

/** Season and episode inside a title like "The Show S2E5 - The Title" */
private val SE_RE = Regex("S(\\d+)E(\\d+)")

internal fun appContentLambda57Lambda56(channels: List<Item>) {
  SportAlerts.liveChannels = channels
}

internal fun appContentLambda76(state: MutableIntState): Int = state.intValue

private fun appContentLambda77(state: MutableIntState, value: Int) {
  state.intValue = value
}

/** Live starts playback right away, anything else is pushed as the new top screen. */
internal fun appContentLambda80Lambda79(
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
    start(context, all, channelsState, playState, item, item.title, item.url)
  } else {
    pushTop(topState, stack, item)
  }
}

/** Picking an event closes the events screen and plays it. */
internal fun appContentLambda86Lambda85(
  context: Context,
  all: List<Item>,
  channelsState: MutableState<List<Item>?>,
  playState: MutableState<PlayReq?>,
  item: Item,
) {
  AppNav.openEvents = false
  start(context, all, channelsState, playState, item, item.title, item.url)
}

internal fun appContentLambda88Lambda87() {
  AppNav.openEvents = false
}

internal fun appContentLambda90Lambda89(
  context: Context,
  all: List<Item>,
  channelsState: MutableState<List<Item>?>,
  playState: MutableState<PlayReq?>,
  item: Item,
) {
  start(context, all, channelsState, playState, item, item.title, item.url)
}

private fun appContentLambda94(state: MutableState<Reminder?>): Reminder? = state.value

internal fun writeReminder(state: MutableState<Reminder?>, reminder: Reminder?) {
  state.value = reminder
}

/** Open the guide on the most recently played channel, or the first one. No-op on an empty list. */
internal fun openEpg(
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
  start(context, all, channelsState, playState, resolved, resolved.title, resolved.url)
}

internal fun popTop(stack: SnapshotStateList<Any>, state: MutableState<Any?>) {
  // Popping an empty stack leaves no top screen.
  state.value = stack.removeLastOrNull()
}

/** The current top screen (if any) goes onto the back stack before the new one replaces it. */
internal fun pushTop(state: MutableState<Any?>, stack: SnapshotStateList<Any>, screen: Any) {
  val current = state.value
  // A null top is never pushed, so the stack holds only screens.
  if (current != null) {
    stack.add(current)
  }
  state.value = screen
}

/** Playback always routes through here. */
internal fun start(
  context: Context,
  all: List<Item>,
  channelsState: MutableState<List<Item>?>,
  playState: MutableState<PlayReq?>,
  item: Item,
  displayName: String,
  playUrl: String,
  startAt: Long = 0L,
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
      startAt,
      tmdb,
      curS,
      curE,
      byQuality,
      skipNote,
    )
}

internal fun stopPlayback(playState: MutableState<PlayReq?>, channelsState: MutableState<List<Item>?>) {
  playState.value = null
  channelsState.value = null
  Look.glassLockedForPlayback = false
}

/**
 * A box whose content stays in composition but is measured and placed only while [alive].
 */
@Composable
internal fun KeepAliveBox(alive: Boolean, modifier: Modifier, content: @Composable () -> Unit) {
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
fun Modifier.fitScreenInset(fit: Boolean): Modifier {
  if (!fit || (General.fitX == 0 && General.fitY == 0)) return this
  return this.layout { measurable, constraints ->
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
    layout(constraints.maxWidth, constraints.maxHeight) { MainActivityKtExternalSyntheticLambda3(inner, dx, dy, 0).invoke(this) }
  }
}

/** [fitScreenInset]'s placement: the content at its inset. */
internal fun fitInsetPlace(inner: Placeable, dx: Int, dy: Int, scope: Placeable.PlacementScope) = with(scope) { inner.place(dx, dy) }

val smoothSpec: BringIntoViewSpec
  get() = SmoothSpec
