package com.gallera.stream

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/** Tears the player down when the player screen leaves composition. */
class PlayerDisposeEffect(
    private val scope: DisposableEffectScope,
    private val player: ExoPlayer,
    private val handler: Handler,
    private val listener: Player.Listener,
    private val ctx: Context,
    private val bufSession: LongArray,
    private val cur: MutableState<NowPlaying>,
    private val seriesItem: Item?,
    private val epList: List<*>
) : DisposableEffectResult {
    override fun dispose() {
        AppNav.playing = false
        // Buffer bookkeeping is wrapped so a failure there cannot stop the teardown below.
        runCatching {
            AppSettings.bufferPlayback(
                ctx,
                BufferLogic.isClean(bufSession[0], System.currentTimeMillis(), bufSession[1] != 0L)
            )
        }
        // The hub (player and now-playing state) is cleared only if it still holds this player, not a newer one.
        if (RemoteHub.player === player) { RemoteHub.player = null; RemoteHub.nowTitle = ""; RemoteHub.nowLive = false }
        // Remember the detail only for on-demand playback, not a live channel or a catch-up/archive URL.
        if (!cur.value.live && cur.value.archive == null) DetailReturn.set(cur.value.itemId, cur.value.season, cur.value.episode)
        // Progress must be saved before release, while the player still reports its position.
        saveProgress(player, seriesItem, ctx, epList, cur)
        handler.removeCallbacksAndMessages(null)   // drop pending posts before release
        player.removeListener(listener)
        // stop is wrapped so release always runs.
        runCatching { player.stop() }
        player.release()
        LiveTimeshift.stop()
    }
}
