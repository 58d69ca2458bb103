package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/*
 * Schedule hub: loads and merges the day's games, keeps them in a memo, and lays out
 * the date stepper, sport dropdown and the list of games.
 */
@Composable
private fun HubSchedule(ctx: HubCtx, sport: String, onSport: (String) -> Unit) {
    var dayOffset by remember { mutableIntStateOf(HubMemory.day) }
    var refreshTick by remember { mutableIntStateOf(0) }
    val offKey = SportLeagues.off.joinToString("|")
    // The key holds the date and the switched-off leagues, so each combination keeps its own memo
    // entry.
    val cacheKey = "hub:schedule|${SportData.ymd(dayOffset, General.zone())}|$offKey"
    val games by produceState<List<SportData.Game>?>(
        initialValue = HubMemo.get(cacheKey) as List<SportData.Game>?,
        dayOffset, offKey, refreshTick, SportLink.version,
    ) {
        val dk = SportData.ymd(dayOffset, General.zone())
        // Show memoized or already peeked games first, then load the leagues in parallel.
        var settled = HubMemo.get(cacheKey) as List<SportData.Game>?
        if (settled == null) {
            settled = try {
                SportLeagues.fetchable().mapNotNull { SportData.peek(it, dk) }.flatten()
                    .distinctBy { it.key }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a change of day, leagues or refresh tick
                // restarts this producer instead of being logged and turned into an empty list.
                throw e
            } catch (e: Throwable) {
                Guard.onError("hub:schedule-peek", e)
                emptyList()
            }
            // An empty peek counts as nothing cached, which lets the loads below stream their
            // partial results.
            if (settled.isEmpty()) settled = null
        }
        value = settled
        val hadCached = settled != null
        val loaded = LinkedHashMap<SportData.League, List<SportData.Game>>()
        // Caps concurrent league loads at 3 on the lite tier and 6 otherwise.
        val gate = Semaphore(if (PlayerTier.isLite()) 3 else 6)
        try {
            coroutineScope {
                for (league in SportLeagues.fetchable()) {
                    launch {
                        gate.withPermit {
                            loaded[league] = SportData.load(league, dk, dayOffset = dayOffset)
                            // Partial results stream to the screen only when nothing was shown
                            // before, so a memoized or peeked list is never replaced by a
                            // half-loaded one.
                            if (!hadCached) value = loaded.values.flatten().distinctBy { it.key }
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Guard.onError("hub:schedule", e)
        }
        val fresh = loaded.values.flatten().distinctBy { it.key }
        SportFeed.put(fresh)
        val merged = HubMemo.settle(settled, fresh)
        // An empty merge is not memoized, so a failed or empty load is not served from the memo
        // later.
        if (merged.isNotEmpty()) HubMemo.put(cacheKey, merged)
        value = merged
    }
    val games2 = games.orEmpty()
    val scoped = games2.current()
    LaunchedEffect(scoped.size, dayOffset, ctx.live, SportWatch.version) {
        if (scoped.isEmpty()) return@LaunchedEffect
        // Waits briefly before warming; a key change in that window cancels this run.
        delay(300)
        runCatching { SportWatch.warm(scoped, ctx.live, warmCap()) }
            .exceptionOrNull()?.let { if (it is CancellationException) throw it }
    }
    val counts = scoped.groupingBy { SportData.sportOf(it) }.eachCount()
    val byKey = scoped.filter { sportMatch(it, sport) }.sortedWith(
        compareBy({ HubOrder.bucketRank(it) }, { HubOrder.classRank(it) },
                  { HubOrder.fixtureTime(it) }))
    val fb = filterVisibleGames(byKey, ctx.live)
    val list = fb.shown
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(start = DS.pageX),
            verticalAlignment = Alignment.CenterVertically) {
            DateStepper(dayOffset, -7..14) { dayOffset = it }
            Box(Modifier.padding(horizontal = dpx(14))
                    .width(1.dp).height(28.dp)
                    .background(DS.hairline, RectangleShape))
            SportDropdown(selectedKey = sport, counts = counts, onSelect = { onSport(it) })
        }
        LazyColumn(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(4)),
        ) {
            // Bumping the tick is a key of the producer above, which forces a fresh load.
            scheduleItems(scoped, list, ctx, games, fb) { refreshTick++ }
        }
    }
}
