package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

internal object SportPagesKt {

    /**
     * Catch-up discovery for the Sport page. While nothing is shown yet, the disk
     * snapshot is pushed first. If `shouldRefresh` says the list is still warm and
     * the page already shows something, only the in-memory view is pushed.
     * Otherwise the store is refreshed and every update goes to [ch]. Errors are
     * reported to [Guard], and [ch] is always closed at the end.
     */
    suspend fun sportsCatchupWork(
        ch: Channel<SportCatchupStore.View>,
        live: List<Item>,
        ctx: Context?,
        lite: Boolean,
        viewState: MutableState<SportCatchupStore.View>,
    ) {
        try {
            // Instant frame from the disk snapshot while the page is still empty.
            if (viewState.value.isEmpty) runCatching {
                // A failed or empty disk read only skips the instant frame; the refresh below
                // still runs.
                SportCatchupStore.loadDisk(SportCatchupStore.file(ctx), live)
            }.getOrNull()?.takeIf { !it.isEmpty }?.let { diskView ->
                ch.trySend(diskView.copy(loading = true, fromMemory = true))
            }
            val store = SportCatchupStore
            // An empty page always takes the full refresh; the memory-only path needs both a warm
            // list and content already shown.
            val alreadyOnPage = !viewState.value.isEmpty
            if (!store.shouldRefresh(live.size, Catchup.version) && alreadyOnPage) {
                store.memory()?.let { ch.trySend(it.copy(loading = true, fromMemory = false)) }
            } else {
                // Stop idle prefetching before the full refresh.
                store.cancelPrefetch()
                // Warm the watch matcher first; a failure here is not fatal.
                try { SportWatch.prewarm(live) } catch (_: Throwable) {}
                // trySend does not suspend, so an update the channel cannot take right now is
                // dropped rather than awaited.
                store.refresh(ctx, live, lite) { v -> ch.trySend(v) }
            }
        } catch (ce: CancellationException) {
            // Cancellation is passed on, not reported.
            throw ce
        } catch (t: Throwable) {
            Guard.onError("catchup:page", t)
        } finally {
            // Closing here ends the consumer's loop on success, error and cancellation alike.
            ch.close()
        }
    }

    /**
     * Whether to show "Watch from start" for [game]: resolves the game's channels
     * off the main thread, picks the best archive channel and passes its catch-up
     * info to [SportCatchupLogic.showButton].
     */
    suspend fun watchFromStartButton(
        game: SportData.Game,
        live: List<Item>,
        now: Long,
    ): Boolean = withContext(Dispatchers.Default) {
        val hits = SportWatch.resolve(game, live)
        // showButton gets null when no archive channel matches; Catchup.of runs again on the
        // chosen channel.
        SportCatchupLogic.showButton(
            start = game.start,
            now = now,
            item = SportCatchupLogic.bestArchiveChannel(hits, { Catchup.of(it) }, now, game.start)
                ?.let { Catchup.of(it) },
        )
    }
}
