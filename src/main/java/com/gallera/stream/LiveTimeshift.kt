/*
 * Keeps one shared timeshift tap for a live URL and plays from points inside it. goLive and seekBy
 * pick a stream time, look up its position in the tap's index and reopen the player there through
 * openAt, which stores baseMs so posMs can add the player's own position to it. version is Compose
 * state bumped on each tap swap or release, so readers of active recompose.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

object LiveTimeshift {
    private var baseMs = 0L

    var tap: LiveTap? = null
        private set

    var version by mutableIntStateOf(0)
        private set

    private fun openAt(player: ExoPlayer, tap: LiveTap, ms: Long): Boolean {
        // Stream time where the new item starts; posMs counts from here.
        baseMs = tap.index.msAt(ms)
        // Any result but true drops the tap and reports failure.
        if (openStream(player, "tap://${tap.id}/$ms.ts", resumeMs = 0) != true) { stop(); return false }
        return true
    }

    fun wanted(url: String, force: Boolean = false): Boolean =
        (LiveSettings.timeshift || force) && TapLogic.tappable(url)

    val active: Boolean get() = version >= 0 && tap?.closed == false

    fun behindMs(player: ExoPlayer): Long {
        val t = tap ?: return 0L
        return (t.nowMs() - posMs(player)).coerceAtLeast(0L)
    }

    fun goLive(player: ExoPlayer) {
        val t = tap ?: return
        // Aim 2 s behind the newest data, or at the oldest when less is held: now 10000, oldest
        // 9000 gives 9000.
        val newest = t.nowMs() - 2000
        val oldest = t.oldestMs()
        val target = if (newest >= oldest) newest else oldest
        // An empty index falls back to the tap's start.
        openAt(player, t, if (t.index.size() == 0) t.start else t.index.byteAt(target))
    }

    fun posMs(player: ExoPlayer): Long =
        baseMs + player.currentPosition.coerceAtLeast(0L)

    fun reconnect(player: ExoPlayer) {
        val t = tap
        if (t != null && !t.closed && t.failure == null) {
            t.kick()
            goLive(player)
        } else if (t != null) {
            val url = t.url; stop(); openStream(player, url, resumeMs = 0)
        } else {
            val p = player
            p.seekTo(p.currentMediaItemIndex, C.TIME_UNSET)
            p.prepare()
        }
    }

    fun seekBy(player: ExoPlayer, deltaMs: Long) {
        val t = tap ?: return
        val now = t.nowMs()
        val floor = t.oldestMs()
        // Keep the range valid while less than 1.5 s is buffered.
        val ceil = (now - 1500).coerceAtLeast(floor)
        val target = (posMs(player) + deltaMs).coerceIn(floor, ceil)
        // Targets within 3 s of now go live instead: now 100000, target 98500 leaves 1500.
        if (now - target < 3_000) { goLive(player); return }
        val p = player
        val wasPlaying = p.playWhenReady
        openAt(player, t, t.index.byteAt(target))
        // A nonzero jump resumes playback even from pause.
        p.playWhenReady = wasPlaying || deltaMs != 0L
    }

    fun start(context: Context, player: ExoPlayer, url: String): Boolean {
        val existing = tap
        if (existing != null && existing.url == url && !existing.closed) { goLive(player); return true }
        // Detached before release, with version bumped so readers see no tap while opening.
        tap = null; existing?.release(); version++
        val fresh = LiveTaps.open(context, url)
        if (fresh == null) { version++; return false }
        tap = fresh; version++
        goLive(player)
        return true
    }

    fun stop() {
        val t = tap ?: return
        tap = null
        t.release()
        version++
    }

    fun spanMs(): Long = (tap?.let { it.nowMs() - it.oldestMs() } ?: 0L).coerceAtLeast(0L)
}
