package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import androidx.compose.ui.input.key.Key
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer

// The player screen's actions, shared by its key, tap and control handlers.

/** Play/pause; an ended stream starts again from the beginning. */
fun togglePlay(player: Player): Boolean {
    if (player.playbackState == Player.STATE_ENDED) {
        player.seekTo(0L); player.playWhenReady = true
    } else player.playWhenReady = !player.playWhenReady
    return true
}

/** Shows the mini progress bar; every call restarts its hide timer. */
fun ping(miniBar: MutableState<Boolean>, miniTick: MutableIntState) {
    miniBar.value = true
    miniTick.intValue = miniTick.intValue + 1
}

/**
 * One seek step of [step] ms in direction [dir] (−1/+1). Steps move a preview target
 * ([scrubTarget]); OK or a short pause applies it. [scrubStart] keeps where scrubbing began.
 */
fun stepSeek(
    step: Long, player: Player, scrubTarget: MutableLongState, scrubStart: MutableLongState,
    scrubStamp: MutableLongState, lastStepT: MutableLongState, controls: MutableState<Boolean>,
    panel: MutableState<Panel>, miniBar: MutableState<Boolean>, miniTick: MutableIntState, dir: Int,
) {
    val now = System.currentTimeMillis()
    val from = if (scrubTarget.longValue >= 0) scrubTarget.longValue else player.currentPosition.also { scrubStart.longValue = it }
    val dur = player.duration
    // Never past the end: stop 1 s short so the stream does not end on a step.
    val max = if (dur > 0) (dur - 1000L).coerceAtLeast(0L) else Long.MAX_VALUE
    scrubTarget.longValue = (from + dir * step).coerceIn(0L, max)
    scrubStamp.longValue = now
    lastStepT.longValue = now
    if (panel.value == Panel.NONE && !controls.value) ping(miniBar, miniTick)
}

/**
 * A held ←/→: the longer the key stays down, the larger the step ([turboLevel], [turboStepMs]).
 * A pause over 500 ms between repeats starts a new hold.
 */
fun repeatSeek(
    step: Long, player: Player, lastRepeatT: MutableLongState, holdStartT: MutableLongState,
    turbo: MutableIntState, lastStepT: MutableLongState, scrubTarget: MutableLongState,
    scrubStart: MutableLongState, scrubStamp: MutableLongState, controls: MutableState<Boolean>,
    panel: MutableState<Panel>, miniBar: MutableState<Boolean>, miniTick: MutableIntState, dir: Int,
) {
    val now = System.currentTimeMillis()
    if (now - lastRepeatT.longValue > 500L) holdStartT.longValue = now
    lastRepeatT.longValue = now
    turbo.intValue = turboLevel(now - holdStartT.longValue)
    stepSeek(turboStepMs(turbo.intValue, step, player.duration), player, scrubTarget, scrubStart, scrubStamp, lastStepT, controls, panel, miniBar, miniTick, dir)
}

/**
 * Opens [url] on [player] at [resumeMs] ([C.TIME_UNSET]: the stream's default position) and
 * starts it. False when the address is blank or the player refuses it.
 */
fun openStream(player: ExoPlayer, url: String, resumeMs: Long = C.TIME_UNSET): Boolean {
    if (url.isBlank()) return false
    return runCatching {
        player.setMediaItem(MediaItem.fromUri(url), resumeMs)
        player.prepare()
        player.playWhenReady = true
    }.isSuccess
}

/** Digit of a number key (top row or keypad), or −1. */
fun digitOf(k: Key): Int = when (k) {
    Key.Zero, Key.NumPad0 -> 0
    Key.One, Key.NumPad1 -> 1
    Key.Two, Key.NumPad2 -> 2
    Key.Three, Key.NumPad3 -> 3
    Key.Four, Key.NumPad4 -> 4
    Key.Five, Key.NumPad5 -> 5
    Key.Six, Key.NumPad6 -> 6
    Key.Seven, Key.NumPad7 -> 7
    Key.Eight, Key.NumPad8 -> 8
    Key.Nine, Key.NumPad9 -> 9
    else -> -1
}

/**
 * Moves to another source of the same title after [reason] (a broken source, stutter or an
 * unplayable format): the request's variants, else the other sources of the current episode,
 * else the channel's alternatives. Tried and dead sources are skipped; the pick follows
 * [QualityLogic.fallback] ([sameQuality]: a sibling of the same quality first, else a lower one).
 * Keeps the position for on-demand streams. False when no source is left.
 */
fun switchSource(
    triedUrls: HashSet<String>, context: Context, player: ExoPlayer, cur: MutableState<NowPlaying>,
    epList: List<Episode>, liveAlts: State<List<Episode?>?>, stalls: MutableState<List<Long>>,
    notice: MutableState<String?>, reason: String, sameQuality: Boolean = false,
): Boolean {
    val now = cur.value
    triedUrls += now.url
    val pool: List<Pair<String, String?>> = when {
        now.alts.isNotEmpty() -> now.alts.map { it.url to it.quality }
        now.live -> liveAlts.value.orEmpty().filterNotNull().map { it.url to it.quality }
        else -> epList.firstOrNull { it.season == now.season && it.num == now.episode }
            ?.let { e -> listOf(e.url to e.quality) + e.variants.map { it.url to it.quality } }.orEmpty()
    }
    val tried = pool.indices.filter { pool[it].first in triedUrls || DeadLinks.isDead(pool[it].first) }.toSet()
    val next = QualityLogic.fallback(pool.map { it.second }, pool.indexOfFirst { it.first == now.url }, tried, sameQuality)
        ?: return false
    val url = pool[next].first
    triedUrls += url
    val pos = if (now.live) C.TIME_UNSET else player.currentPosition
    cur.value = now.copy(url = url)
    player.setMediaItem(MediaItem.fromUri(url), pos)
    player.prepare()
    player.playWhenReady = true
    stalls.value = emptyList()
    notice.value = "$reason – playing another source"
    return true
}

/**
 * A decoder failure on the audio track: first another audio track, then playback without sound
 * (video keeps going). False once both were tried for this stream.
 */
fun audioFallback(
    player: ExoPlayer, context: Context, audioFallbacks: MutableIntState, cur: MutableState<NowPlaying>,
    pError: MutableState<Boolean>, notice: MutableState<String?>,
): Boolean {
    val n = audioFallbacks.intValue
    val others = PlayerTracksKt.collectTracks(player, C.TRACK_TYPE_AUDIO).filter { !it.selected }
    val params = player.trackSelectionParameters.buildUpon()
    when {
        n == 0 && others.isNotEmpty() -> {
            params.setOverrideForType(TrackSelectionOverride(others.first().group.mediaTrackGroup, others.first().idx))
            notice.value = "Audio format not supported – switched to another audio track"
        }
        n <= 1 -> {
            params.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
            notice.value = "Audio format not supported – playing without sound"
        }
        else -> return false
    }
    audioFallbacks.intValue = if (n == 0 && others.isNotEmpty()) 1 else 2
    player.trackSelectionParameters = params.build()
    pError.value = false
    player.prepare()
    player.playWhenReady = true
    return true
}

/**
 * After a track change: when the stream has audio but none is playing (nothing selected, or
 * only unsupported tracks chosen), select the first supported audio track. At most twice per
 * stream, and never while the user has the tracks panel open.
 */
fun ensureAudio(
    context: Context, player: ExoPlayer, cur: MutableState<NowPlaying>, panel: MutableState<Panel?>,
    audioFixTries: MutableIntState, notice: MutableState<String?>,
) {
    if (panel.value == Panel.TRACKS || audioFixTries.intValue >= 2) return
    if (C.TRACK_TYPE_AUDIO in player.trackSelectionParameters.disabledTrackTypes) return
    val groups = player.currentTracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }
    if (groups.isEmpty() || groups.any { it.isSelected }) return
    for (g in groups) for (i in 0 until g.length) {
        if (!g.isTrackSupported(i)) continue
        audioFixTries.intValue = audioFixTries.intValue + 1
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setOverrideForType(TrackSelectionOverride(g.mediaTrackGroup, i)).build()
        return
    }
    audioFixTries.intValue = 2
    notice.value = "This audio format isn't supported on this device"
}

/** The success line of a stream: quality, video codec, audio codec and channels. */
data class TrackInfo(val quality: String, val video: String, val audio: String, val channels: String) {
    val line: String get() = listOf(quality, video, audio, channels).filter { it.isNotEmpty() }.joinToString(" · ")
}

/**
 * Shows the stream's [TrackInfo] once per URL ([infoFor]) when its video size is known, with
 * the badges the top bar shows (quality, HDR, channels).
 */
fun showInfo(
    player: ExoPlayer, context: Context, cur: MutableState<NowPlaying>, infoFor: MutableState<String?>,
    info: MutableState<TrackInfo?>, badges: MutableState<MutableList<String?>?>, w: Int, h: Int,
) {
    if (w <= 0 || h <= 0 || infoFor.value == cur.value.url) return
    val v = player.videoFormat
    val a = player.audioFormat
    val t = TrackInfo(qualityName(maxOf(h, w * 9 / 16)), codecName(v?.sampleMimeType),
        codecName(a?.sampleMimeType), channelLabel(a?.channelCount ?: 0))
    infoFor.value = cur.value.url
    info.value = t
    val hdr = v?.colorInfo?.colorTransfer.let { it == C.COLOR_TRANSFER_ST2084 || it == C.COLOR_TRANSFER_HLG }
    badges.value = mutableListOf(t.quality.ifEmpty { null }, if (hdr) "HDR" else null, t.channels.ifEmpty { null })
}
