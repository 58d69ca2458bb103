package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/*
Process-wide feed store for sports games.
*/
object SportFeed {
  // Latest game per key; cap is memory-class aware (Mem.sport).
  val latest = SnapshotStateMap<String, SportData.Game>()

  // One load lifecycle state, not independent fields.
  class State(
    val games: List<SportData.Game>,
    val done: Int,      // leagues finished
    val total: Int,     // league count; "total < 0" means never ran
    val failed: Boolean // last refresh failed
  ) {
    val settled get() = SportFirstLoadLogic.settled(done, total)
    val loading get() = SportFirstLoadLogic.loading(games.isEmpty(), done, total, failed)
  }
  var state by mutableStateOf(State(emptyList(), 0, -1, false))
    private set

  private var job: Job? = null
  // Filter the running job answers for.
  private var jobKey: String? = null
  private var handledTick = -1
  var retries by mutableIntStateOf(0)
    private set
  private var users = 0
  private var stopJob: Job? = null
  internal var idleStopped = false
  val active get() = users > 0
  fun acquire() { users++; stopJob?.cancel(); stopJob = null }

  val hasLoaded get() = state.settled && state.games.isNotEmpty()
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  private const val IDLE_STOP_MS = 2L * 60_000L
  fun release() {
    // Clamped so an extra release cannot drive the count negative.
    users = (users - 1).coerceAtLeast(0)
    if (users > 0) return
    stopJob?.cancel()
    stopJob = scope.launch {
      delay(IDLE_STOP_MS)
      // Rechecked on Main because acquire may run after the delay ends but before this block.
      withContext(Dispatchers.Main) { if (users == 0) { job?.cancel(); job = null; idleStopped = true } }
    }
  }

  fun retry() { retries++ }

  fun trim() { latest.clear(); putOrder.clear() }

  // Keys in the order they were last put, oldest first.
  private val putOrder = LinkedHashSet<String>()

  // Stores games by key and drops the oldest keys beyond the feed cap.
  fun put(games: List<SportData.Game>) {
    for (g in games) { latest[g.key] = g; putOrder.remove(g.key); putOrder.add(g.key) }
    val cap = Mem.sport().feedCap
    if (latest.size > cap) {
      // Keys are copied before removal; the excess is taken oldest-put first. With 120
      // keys and a cap of 100, the 20 oldest are removed.
      putOrder.retainAll(latest.keys)
      for (k in putOrder.toList().take(latest.size - cap)) { latest.remove(k); putOrder.remove(k) }
    }
  }

  // Keeps progress via SportFirstLoadLogic and appends server extras, deduplicated by key.
  internal fun emitKeep(next: State) {
    var kept = SportFirstLoadLogic.keep(state, next)
    val extra = runCatching { SportServerFeed.extraGames() }.getOrDefault(emptyList())
    if (extra.isNotEmpty()) {
      // distinctBy keeps the first entry per key, so feed games win over server extras with the
      // same key.
      kept = State((kept.games + extra).distinctBy { it.key }, kept.done, kept.total, kept.failed)
    }
    state = kept
  }

  // Poll delay: faster while a game is live, or when one starts within 15 minutes.
  fun interval(league: SportData.League, games: List<SportData.Game>): Long {
    val now = System.currentTimeMillis() / 1000L
    if (games.any { it.state == 1 }) {
      return when (league.kind) {
        3 -> 45_000L
        4, 5 -> 60_000L
        else -> 30_000L
      }
    }
    // Start times are in seconds; this matches games starting 0 to 900 s from now, so ones already
    // past their start are excluded.
    if (games.any { it.state == 0 && (it.start - now) in 0L..900L }) return 60_000L
    return 180_000L
  }

  /**
   * One refresh loop. Emits the cached games first, then polls each league until
   * cancelled, reporting progress through [emit].
   */
  suspend fun runRefresh(leagues: List<SportData.League>, emit: (State) -> Unit) {
    val today = SportData.ymd(0, General.zone())
    val wbe = ConcurrentHashMap<String, List<SportData.Game>>()
    for (lg in leagues) SportData.peek(lg, today)?.let { wbe[lg.path] = it }
    fun snapshot() = wbe.values.flatten()

    val cached = snapshot()
    withContext(Dispatchers.Main) {
      if (cached.isNotEmpty()) put(cached)
      emit(State(cached, 0, leagues.size, false))
    }

    // League coroutines add concurrently; the set counts each league once, so repeated polls never
    // push done past total.
    val refreshed = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())
    // With no leagues, only the cached state (total 0) is emitted.
    if (leagues.isEmpty()) return
    coroutineScope {
      // Dashboard guide alongside the leagues, capped at 6 s.
      launch { try { withTimeoutOrNull(6_000L) { loadWickedGuide() } } catch (_: Throwable) {} }
      for (lg in leagues) {
        launch {
          while (isActive) {
            try {
              val day = SportData.ymd(0, General.zone())
              var fetchFailed = false
              val fetched = try {
                withTimeout(8_000L) { SportData.fetch(lg, day, 15_000L) }
              } catch (e: CancellationException) {
                // withTimeout signals expiry with TimeoutCancellationException, a
                // CancellationException subtype; only the timeout is treated as a failed fetch,
                // while real cancellation is rethrown so the loop stops.
                if (e !is TimeoutCancellationException) throw e
                fetchFailed = true
                wbe[lg.path] ?: emptyList()
              } catch (e: Exception) {
                // Keep the cached league games when the fetch fails.
                fetchFailed = true
                wbe[lg.path] ?: emptyList()
              }
              // A failed fetch writes the cached list back and still counts the league as
              // refreshed, so done can reach total.
              wbe[lg.path] = fetched; refreshed.add(lg.path)
              val full = snapshot()
              withContext(Dispatchers.Main) { put(full); emit(State(full, refreshed.size, leagues.size, false)) }
              // Merge off the UI thread, then hand the UI the merged list.
              val now = System.currentTimeMillis() / 1000L
              val sportView = runCatching { SiteSports.mergeOffMain(full, now) }.getOrDefault(full)
              try { SiteEvents.rebuildOffMain(full, now) } catch (_: Throwable) {}
              val allDone = refreshed.size >= leagues.size
              val missing = leagues.any { !SportData.hasData(it, day) }
              val failed = SportFirstLoadLogic.failed(
                allDone,
                sportView.isEmpty(),
                missing,
                fetchFailed && allDone && sportView.isEmpty()
              )
              withContext(Dispatchers.Main) { put(sportView); emit(State(sportView, refreshed.size, leagues.size, failed)) }
              // Each league waits on its own games, so live leagues poll faster than idle ones.
              delay(interval(lg, fetched))
            } catch (e: CancellationException) {
              // Rethrown so the Throwable catch below cannot swallow cancellation and keep polling
              // after the scope is cancelled.
              throw e
            } catch (e: Throwable) {
              // Contained: log, retry after a wait — one bad league doesn't stop the feed.
              Guard.onError("sportfeed:${lg.name}", e)
              // A failing league retries after 2 minutes instead of spinning.
              delay(120_000L)
            }
          }
        }
      }
    }
  }

  // The map may change while being copied; retry a few times, then fall back to empty.
  fun snapshot(): List<SportData.Game> {
    // Up to four copy attempts, yielding between them.
    repeat(4) {
      try { return latest.values.toList() }
      catch (_: ConcurrentModificationException) { Thread.yield() }
      catch (_: Exception) { return emptyList() }
    }
    return emptyList()
  }

  // Loads the dashboard guide events, then refreshes their scores.
  internal suspend fun loadWickedGuide() {
    if (!SiteConfig.configured) return
    val path = SiteConfig.snapshot?.dashboardPath ?: "/feed/dashboard"
    val body = SiteConfig.getJson(path)
    if (body != null) {
      val items = runCatching { SiteSportsLogic.parseSportsToday(body) }.getOrDefault(emptyList())
      // The events are replaced on Main.
      withContext(Dispatchers.Main) { SiteSports.replaceEvents(items) }
    }
    try { SiteSports.refreshScores() } catch (_: Throwable) {}
  }

  fun ensure(key: String, searched: Boolean, tick: Int) {
    // total 0 rather than -1 marks the feed as having run with nothing to load.
    if (!searched) { job?.cancel(); job = null; jobKey = null; state = State(emptyList(), 0, 0, false); return }
    val running = job?.isActive == true
    // Stopped while idle but still holding games.
    val resumeIdle = idleStopped && state.games.isNotEmpty()
    if (!SportFirstLoadLogic.shouldStart(running, jobKey == key, tick != handledTick, state.settled, state.failed, resumeIdle)) return
    val backgroundRefresh = SportFirstLoadLogic.quietRestart(resumeIdle, jobKey == key, tick != handledTick)
    // Recording the tick stops the same tick from starting another load.
    handledTick = tick
    idleStopped = false
    job?.cancel()
    jobKey = key
    // A quiet restart keeps the current progress; otherwise reset it for a fresh first load.
    if (!backgroundRefresh) state = State(state.games, 0, -1, false)
    job = scope.launch { load() }
  }

  // Shows cached games for the fetchable leagues, then runs the refresh loop.
  // On failure with no games, the state is marked failed.
  internal suspend fun load() {
    try {
      CrashGuard.setScreen("sports")
      val leagues = try {
        SportLeagues.fetchable()
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Guard.onError("hub:leagues", e)
        emptyList()
      }
      val today = SportData.ymd(0, General.zone())
      val cached = try {
        leagues.mapNotNull { SportData.peek(it, today) }.flatten()
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Guard.onError("hub:peek", e)
        emptyList()
      }
      withContext(Dispatchers.Main) {
        if (cached.isNotEmpty()) put(cached)
        emitKeep(State(cached, 0, leagues.size, false))
      }
      runRefresh(leagues) { emitKeep(it) }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Guard.onError("hub:feed", e)
      // NonCancellable lets the failure state be written even if the job is cancelled; existing
      // games are never replaced by a failure.
      withContext(Dispatchers.Main + NonCancellable) {
        if (state.games.isEmpty()) {
          state = State(emptyList(), state.done, state.total.coerceAtLeast(0), true)
        }
      }
    }
  }
}
