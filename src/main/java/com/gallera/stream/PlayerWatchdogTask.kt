/*
 * A Runnable checks playback every 5 seconds on the given handler and reposts itself at the end of
 * each run. Each tick first calls saveProgress, then measures how long the player has stayed
 * buffering while it is meant to play. bufSince and wdTries are shared Ref cells, so the stall
 * clock and the retry count persist across ticks. A stall past the threshold bumps the count,
 * shows a message and restarts loading.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import kotlin.jvm.internal.Ref

class PlayerWatchdogTask(
    private val player: ExoPlayer,
    private val bufSince: Ref.LongRef,
    private val wdTries: Ref.IntRef,
    private val handler: Handler,
    private val seriesItem: Item?,
    private val context: Context,
    private val epList: List<Episode>,
    private val curState: MutableState<NowPlaying>,
    private val pErrorState: MutableState<Boolean>,
    private val msgState: MutableState<String?>
) : Runnable {

    override fun run() {
        val cur = player
        val item = seriesItem
        val epList2 = epList
        val ctx = context
        val curItem = curState
        saveProgress(cur, item, ctx, epList2, curItem)
        val now = System.currentTimeMillis()
        // State 2 is ExoPlayer buffering. A player error flagged in pErrorState suspends the stall
        // check.
        if (player.playbackState == 2 && player.playWhenReady && !pErrorState.value) {
            // The first buffering tick only starts the clock, so a stall is timed from up to 5 s
            // after it began.
            if (bufSince.element == 0L) {
                bufSince.element = now
            } else {
                // Example: for a live item with the clock set at 0, a tick at 20000 ms gives 20000
                // > 15000, so try 1 shows "retrying (1)".
                val stuckFor = now - bufSince.element
                val stuckThresholdMs: Long
                if (curState.value.live) {
                    stuckThresholdMs = 15000L
                } else {
                    stuckThresholdMs = 30000L
                }
                // Live streams keep retrying; other content gives up after two attempts.
                if (stuckFor > stuckThresholdMs && (curState.value.live || wdTries.element < 2)) {
                    wdTries.element++
                    bufSince.element = now
                    val stallMessageState = msgState
                    val stallPrefix = "Connection stuck – retrying ("
                    val stallSuffix: String
                    val attemptText: Int
                    if (curState.value.live) {
                        attemptText = wdTries.element
                        stallSuffix = ")"
                    } else {
                        attemptText = wdTries.element
                        stallSuffix = "/2)"
                    }
                    stallMessageState.value = "$stallPrefix$attemptText$stallSuffix"
                    // Live items without an archive go through LiveTimeshift.reconnect; the rest
                    // are re-prepared.
                    val isLiveTimeshiftOpened = curState.value.live && curState.value.archive == null
                    if (isLiveTimeshiftOpened) {
                        LiveTimeshift.reconnect(player)
                    } else {
                        player.prepare()
                    }
                }
            }
        } else {
            // Leaving buffering clears the clock. Tries reset only on state 3 (ready), so a pause
            // keeps the count.
            bufSince.element = 0L
            if (player.playbackState == 3) {
                wdTries.element = 0
            }
        }
        handler.postDelayed(this, 5000L)
    }
}
