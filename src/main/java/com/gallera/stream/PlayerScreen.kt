package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.ui.PlayerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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
 * starts it, with the subtitle last downloaded for title [key] ([SubSearch.item]). False when the
 * address is blank or the player refuses it.
 */
fun openStream(player: ExoPlayer, url: String, resumeMs: Long = C.TIME_UNSET, ctx: Context? = null, key: String? = null): Boolean {
    if (url.isBlank()) return false
    return runCatching {
        player.setMediaItem(ctx?.let { SubSearch.item(it, url, key) } ?: MediaItem.fromUri(url), resumeMs)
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
    val pos = if (now.live) 0L else player.currentPosition
    cur.value = now.copy(url = url, startMs = pos)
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

/** Tunes [ch]: remembers the channel left for "last channel" and in History, hides the lists and shows the channel banner. */
private fun tune(
    ctx: Context, cur: MutableState<NowPlaying>, lastChId: MutableState<String?>, showChannels: MutableState<Boolean>,
    showCats: MutableState<Boolean>, showGuide: MutableState<Boolean>, controls: MutableState<Boolean>,
    bannerTick: MutableIntState, ch: Item,
) {
    if (ch.id != cur.value.itemId) lastChId.value = cur.value.itemId
    History.add(ctx, ch.id)
    cur.value = PlayReq(ch.title, ch.url, ch.id, true, 0L)
    showChannels.value = false; showCats.value = false; showGuide.value = false; controls.value = false
    bannerTick.intValue = bannerTick.intValue + 1
}

/** Next (+1) or previous (−1) channel of the list being zapped through, wrapping at both ends. */
fun zap(
    curIdx: Int, zapSrc: MutableState<List<Item>>, ctx: Context, cur: MutableState<NowPlaying>,
    lastChId: MutableState<String?>, showChannels: MutableState<Boolean>, showCats: MutableState<Boolean>,
    showGuide: MutableState<Boolean>, controls: MutableState<Boolean>, bannerTick: MutableIntState, dir: Int,
) {
    val list = zapSrc.value
    if (list.isEmpty()) return
    val from = if (curIdx in list.indices) curIdx else list.indexOfFirst { it.id == cur.value.itemId }
    tune(ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, list[Math.floorMod(from + dir, list.size)])
}

/** "0" with no number typed: back to the channel watched before (the two swap on every press). */
fun lastChannel(
    zapSrc: MutableState<List<Item>>, lastChId: MutableState<String?>, ctx: Context, cur: MutableState<NowPlaying>,
    showChannels: MutableState<Boolean>, showCats: MutableState<Boolean>, showGuide: MutableState<Boolean>,
    controls: MutableState<Boolean>, bannerTick: MutableIntState,
) {
    val ch = zapSrc.value.firstOrNull { it.id == lastChId.value } ?: return
    tune(ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, ch)
}

/** OK after typing a number: the channel at that position of the list (1-based); else a short notice. */
fun commitDigits(
    digitBuf: MutableState<String>, zapSrc: MutableState<List<Item>>, ctx: Context, cur: MutableState<NowPlaying>,
    lastChId: MutableState<String?>, showChannels: MutableState<Boolean>, showCats: MutableState<Boolean>,
    showGuide: MutableState<Boolean>, controls: MutableState<Boolean>, bannerTick: MutableIntState,
    flash: MutableState<Flash?>,
) {
    val n = digitBuf.value.toIntOrNull() ?: 0
    digitBuf.value = ""
    val ch = zapSrc.value.getOrNull(n - 1)
    if (ch == null) flash.value = Flash(null, "No channel $n")
    else tune(ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, ch)
}

/**
 * Plays programme [prog] of channel [a] from the provider's archive (catch-up); the lists, guide
 * and panels close. A programme the archive can't serve only shows a notice.
 */
fun playArchive(
    flash: MutableState<Flash?>, cur: MutableState<NowPlaying>, lastChId: MutableState<String?>,
    scrubTarget: MutableLongState, showGuide: MutableState<Boolean>, showChannels: MutableState<Boolean>,
    showCats: MutableState<Boolean>, panel: MutableState<Panel>, panelParent: MutableState<Panel>,
    controls: MutableState<Boolean>, a: Item, prog: EpgEntry,
) {
    val url = Catchup.urlFor(a, prog) ?: run { flash.value = Flash(null, "Not in the archive"); return }
    if (cur.value.archive == null) lastChId.value = cur.value.itemId
    cur.value = PlayReq(prog.title, url, a.id, true, 0L, archive = ArchiveRef(a.id, a.title, prog))
    scrubTarget.longValue = -1L
    showGuide.value = false; showChannels.value = false; showCats.value = false
    panel.value = Panel.NONE; panelParent.value = Panel.NONE; controls.value = false
    flash.value = Flash(PIcon.Replay, prog.title)
}

/** From an archive programme back to the channel's live stream ([a], else the archive's channel in the list). */
fun backToLive(
    a: Item?, zapSrc: MutableState<List<Item>>, ctx: Context, cur: MutableState<NowPlaying>,
    lastChId: MutableState<String?>, showChannels: MutableState<Boolean>, showCats: MutableState<Boolean>,
    showGuide: MutableState<Boolean>, controls: MutableState<Boolean>, bannerTick: MutableIntState,
    flash: MutableState<Flash?>,
) {
    val ch = a ?: zapSrc.value.firstOrNull { it.id == cur.value.archive?.chId } ?: return
    tune(ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, ch)
    flash.value = Flash(null, "Live")
}

/**
 * One Back press in the player ([BackKeyHandler]): a pending step preview is dropped; else an open
 * panel goes back to the panel it was opened from, the guide closes, the category column goes back
 * to the channel column, the channel list and then the controls close, the next-episode card is
 * dismissed, an archive programme goes back to live; only then [onBack] leaves the player.
 */
fun handleBack(
    curItem: Item?, onBack: () -> Unit, lastBackAt: MutableLongState, scrubTarget: MutableLongState,
    panel: MutableState<Panel>, panelParent: MutableState<Panel>, showGuide: MutableState<Boolean>,
    showCats: MutableState<Boolean>, showChannels: MutableState<Boolean>, controls: MutableState<Boolean>,
    showNextCard: State<Boolean>, nextDismissed: MutableState<Boolean>, cur: MutableState<NowPlaying>,
    zapSrc: MutableState<List<Item>>, ctx: Context, lastChId: MutableState<String?>, bannerTick: MutableIntState,
    flash: MutableState<Flash?>,
) {
    when {
        scrubTarget.longValue >= 0 -> scrubTarget.longValue = -1L
        panel.value != Panel.NONE -> { panel.value = panelParent.value; panelParent.value = Panel.NONE }
        showGuide.value -> showGuide.value = false
        showCats.value -> showCats.value = false
        showChannels.value -> showChannels.value = false
        controls.value -> controls.value = false
        showNextCard.value && !nextDismissed.value -> nextDismissed.value = true
        cur.value.archive != null -> backToLive(curItem, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, flash)
        else -> onBack()
    }
}

/** Opens panel [target] over [parent] (Back returns there) and remembers it as the last panel. */
fun openPanel(
    lastPanel: MutableState<Panel>, focusSeek: MutableState<Boolean>, panelParent: MutableState<Panel>,
    panel: MutableState<Panel>, target: Panel, parent: Panel,
) {
    lastPanel.value = target
    focusSeek.value = false
    panelParent.value = parent
    panel.value = target
}

/** Opens the channel list on the current channel's category, focused on the current channel. */
fun openChannels(
    curItem: Item?, focusedCh: MutableState<Item?>, showCats: MutableState<Boolean>,
    playCat: MutableState<List<Item>>, chanCat: MutableState<String>, showChannels: MutableState<Boolean>,
) {
    focusedCh.value = curItem
    if (curItem != null && curItem.group != chanCat.value) {
        chanCat.value = curItem.group
        playCat.value = AppNav.liveChannels.filter { it.group == curItem.group }.ifEmpty { playCat.value }
    }
    showCats.value = false
    showChannels.value = true
}

/** Plays channel [ch] (the second view's swap): [list] becomes the list zapped through. */
fun switchTo(
    ctx: Context, cur: MutableState<NowPlaying>, lastChId: MutableState<String?>, zapSrc: MutableState<List<Item>>,
    showChannels: MutableState<Boolean>, showCats: MutableState<Boolean>, showGuide: MutableState<Boolean>,
    controls: MutableState<Boolean>, bannerTick: MutableIntState, ch: Item, list: List<Item>,
) {
    zapSrc.value = list
    tune(ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, ch)
}

/** Pointer gestures of the player's seek bar. */
object PlayerScreenGestures {
    /**
     * A tap on the seek bar jumps to that point of an on-demand stream ([offset] across [widthPx]
     * of [durationMs]); a pending step preview is dropped and the controls stay up.
     */
    fun onTap(
        pointerScope: PointerInputScope, player: ExoPlayer, durationMs: Long, position: MutableLongState,
        dragging: MutableState<Boolean>, widthPx: Int, controls: MutableState<Boolean>, ctx: Context,
        panel: MutableState<Panel>, panelParent: MutableState<Panel>, showGuide: MutableState<Boolean>,
        showCats: MutableState<Boolean>, showChannels: MutableState<Boolean>, bannerTick: MutableIntState,
        interact: MutableLongState, lastBackAt: MutableLongState, scrubTarget: MutableLongState,
        lastEventAt: MutableLongState, cur: MutableState<Item?>, zapSrc: MutableState<Item?>,
        bannerIndex: MutableIntState, lastChId: MutableState<String?>, offset: Offset,
    ) {
        val now = System.currentTimeMillis()
        interact.longValue = now
        lastEventAt.longValue = now
        if (durationMs <= 0 || widthPx <= 0 || dragging.value) return
        val t = (durationMs * (offset.x / widthPx).coerceIn(0f, 1f)).toLong()
        scrubTarget.longValue = -1L
        position.longValue = t
        player.seekTo(t)
        controls.value = true
    }
}

/** The player's ExoPlayer: FFmpeg audio when available with levelling, caption-aware sources over downloads, failover and HTTP. */
fun buildPlayer(ctx: Context): ExoPlayer {
    // Redirects may switch between http and https, as the panels' load balancers do.
    val http = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        .setConnectTimeoutMs(10_000).setReadTimeoutMs(15_000)
    val upstream = TapAwareDataSource.Factory(HostFailover.DataSourceWrapper.Factory(DefaultDataSource.Factory(ctx, http)))
    return ExoPlayer.Builder(ctx, PlayerSync.wrap(SoftAudio.factory(ctx)))
        .setMediaSourceFactory(CaptionFormats.sourceFactory(ctx, DownloadStore.playbackFactory(ctx, upstream)))
        .build()
}

/** Saves where an on-demand stream stands (resume row, episode progress, up-next). Live and archive are not saved. */
fun saveProgress(player: ExoPlayer, seriesItem: Item?, ctx: Context, epList: List<*>, cur: MutableState<NowPlaying>) {
    val n = cur.value
    val dur = player.duration
    val pos = player.currentPosition
    if (n.live || n.archive != null || dur <= 0 || pos <= 0) return
    val now = System.currentTimeMillis()
    val title = seriesItem?.title ?: n.title
    val eps = epList.filterIsInstance<Episode>()
    val next = if (seriesItem == null) null
        else eps.getOrNull(eps.indexOfFirst { it.season == n.season && it.num == n.episode } + 1)
    if (seriesItem != null) EpProgress.put(ctx, n.itemId, n.season, n.episode, pos, dur)
    WatchStore.save(ctx, Entry(n.itemId, title, n.url, pos, dur, now, n.season, n.episode),
        next?.let { Entry(n.itemId, title, it.url, 0L, 0L, now, it.season, it.num) })
}

/** Plays episode [ep] of [seriesItem] after saving where the current one stands; it starts where it was left. */
fun playEpisode(
    seriesItem: Item?, ctx: Context, player: ExoPlayer, epList: List<Episode>, cur: MutableState<NowPlaying>,
    scrubTarget: MutableLongState, msg: MutableState<String?>, buffering: MutableState<Boolean>,
    miniBar: MutableState<Boolean>, miniTick: MutableIntState, ep: Episode,
) {
    saveProgress(player, seriesItem, ctx, epList, cur)
    val resume = EpProgress.of(ctx, cur.value.itemId)[ResumeLogic.key(ep.season, ep.num)]
        ?.takeIf { !it.done }?.pos?.times(1000L) ?: 0L
    cur.value = cur.value.copy(title = "${seriesItem?.title ?: cur.value.title} S${ep.season}E${ep.num}", url = ep.url,
        startMs = resume, season = ep.season, episode = ep.num, alts = ep.variants)
    scrubTarget.longValue = -1L
    msg.value = null
    buffering.value = true
    ping(miniBar, miniTick)
}

/**
 * OK on the skip pill: credits with a next episode go straight to it; otherwise playback jumps
 * to the segment's end. The pill and controls close and focus returns to the player.
 */
fun skipSeg(
    hasNext: Boolean, epList: List<Episode>, epIdx: Int, player: ExoPlayer, segVisible: MutableState<Boolean>,
    controls: MutableState<Boolean>, seriesItem: Item?, ctx: Context, cur: MutableState<NowPlaying>,
    scrubTarget: MutableLongState, msg: MutableState<String?>, buffering: MutableState<Boolean>,
    miniBar: MutableState<Boolean>, miniTick: MutableIntState, rootFocus: FocusRequester, seg: Seg,
) {
    segVisible.value = false
    controls.value = false
    val credits = player.duration > 0 && seg.end >= player.duration - 5_000L
    if (credits && hasNext) playEpisode(seriesItem, ctx, player, epList, cur, scrubTarget, msg, buffering, miniBar, miniTick, epList[epIdx + 1])
    else player.seekTo(seg.end)
    rootFocus.requestFocus()
}

/** Remembers the audio and subtitle languages picked in the tracks panel for the title ([TrackMemory]; no subtitle language: off). */
fun rememberTracks(ctx: Context, player: ExoPlayer, key: String) {
    val p = player.trackSelectionParameters
    // The track just picked (its override), else the one playing.
    fun lang(type: Int) = (p.overrides.values.firstOrNull { it.type == type }?.let { it.mediaTrackGroup.getFormat(it.trackIndices.first()) }
        ?: player.currentTracks.groups.firstOrNull { it.type == type && it.isSelected }?.let { g -> g.getTrackFormat((0 until g.length).first { g.isTrackSelected(it) }) })
        ?.let { TrackLogic.norm(it.language) }
    TrackMemory.set(ctx, key, lang(C.TRACK_TYPE_AUDIO), if (C.TRACK_TYPE_TEXT in p.disabledTrackTypes) null else lang(C.TRACK_TYPE_TEXT))
}

/**
 * Subtitles by the settings, unless the user picked tracks by hand: on when the audio language
 * asks for them ([TrackLogic.subsWanted]) in the subtitle language, else off. Live captions are
 * left to [CaptionFormats.ensureLiveSelection].
 */
fun autoSubs(player: ExoPlayer, manualTracks: MutableState<Boolean?>, cur: MutableState<NowPlaying>) {
    if (manualTracks.value == true || cur.value.live) return
    val want = TrackLogic.subsWanted(AppSettings.subMode, player.audioFormat?.language, AppSettings.audioLang, AppSettings.audioLang2)
    val p = player.trackSelectionParameters
    val lang = AppSettings.subLang.ifEmpty { null }
    if (want == (C.TRACK_TYPE_TEXT !in p.disabledTrackTypes) && (!want || p.preferredTextLanguages.firstOrNull() == lang)) return
    player.trackSelectionParameters = p.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !want)
        .setPreferredTextLanguage(lang).build()
}

/**
 * The full-screen player for [req]. [channels] is the list ↑/↓ and the side taps zap through on
 * a live channel; [seriesItem] gives the episodes of a series. Back, or the end of an on-demand
 * stream, calls [onClose].
 */
@Composable
fun PlayerScreen(req: PlayReq, channels: List<Item> = emptyList(), seriesItem: Item? = null, onClose: () -> Unit) {
    val ctx = LocalContext.current
    val cur = remember { mutableStateOf<NowPlaying>(req) }
    val player = remember { buildPlayer(ctx) }
    val handler = remember { Handler(Looper.getMainLooper()) }
    val pError = remember { mutableStateOf(false) }
    val audioFallbacks = remember { mutableIntStateOf(0) }
    val notice = remember { mutableStateOf(req.note) }
    val retries = remember { mutableIntStateOf(0) }
    val msg = remember { mutableStateOf<String?>(null) }
    val triedUrls = remember { HashSet<String>() }
    val epList = remember(seriesItem) { seriesItem?.episodes ?: emptyList() }
    val liveAlts = remember { mutableStateOf<List<Episode?>?>(null) }
    val stalls = remember { mutableStateOf(emptyList<Long>()) }
    val boomerFail = remember { mutableStateOf(false) }
    val bufSession = remember { LongArray(2) }
    val pState = remember { mutableIntStateOf(Player.STATE_IDLE) }
    val buffering = remember { mutableStateOf(false) }
    val endGuard = remember { mutableStateOf<String?>("") }
    val readyOnce = remember { mutableStateOf(false) }
    val lastSeekT = remember { mutableLongStateOf(0L) }
    val liveEnds = remember { mutableIntStateOf(0) }
    val onEnded = rememberUpdatedState(onClose)
    val playing = remember { mutableStateOf(false) }
    val pWhenReady = remember { mutableStateOf(true) }
    val sleepExpired = remember { mutableStateOf(false) }
    val tracksVer = remember { mutableIntStateOf(0) }
    val panel = remember { mutableStateOf(Panel.NONE) }
    val audioFixTries = remember { mutableIntStateOf(0) }
    val manualTracks = remember { mutableStateOf<Boolean?>(null) }
    val infoFor = remember { mutableStateOf<String?>(null) }
    val info = remember { mutableStateOf<TrackInfo?>(null) }
    val badges = remember { mutableStateOf<MutableList<String?>?>(null) }
    val videoAr = remember { mutableStateOf<Float?>(null) }
    val controls = remember { mutableStateOf(false) }
    val showChannels = remember { mutableStateOf(false) }
    val showCats = remember { mutableStateOf(false) }
    val showGuide = remember { mutableStateOf(false) }
    val zapSrc = remember { mutableStateOf(channels) }
    val lastChId = remember { mutableStateOf<String?>(null) }
    val bannerTick = remember { mutableIntStateOf(0) }
    val interact = remember { mutableLongStateOf(0L) }
    val scrubTarget = remember { mutableLongStateOf(-1L) }
    val scrubStart = remember { mutableLongStateOf(0L) }
    val scrubStamp = remember { mutableLongStateOf(0L) }
    val lastStepT = remember { mutableLongStateOf(0L) }
    val miniBar = remember { mutableStateOf(false) }
    val miniTick = remember { mutableIntStateOf(0) }
    val flash = remember { mutableStateOf<Flash?>(null) }
    val rootFocus = remember { FocusRequester() }
    val lastRepeatT = remember { mutableLongStateOf(0L) }
    val holdStartT = remember { mutableLongStateOf(0L) }
    val turbo = remember { mutableIntStateOf(0) }
    val panelParent = remember { mutableStateOf(Panel.NONE) }
    val digitBuf = remember { mutableStateOf("") }
    val focusedCh = remember { mutableStateOf<Item?>(null) }
    val playCat = remember { mutableStateOf(channels) }
    val chanCat = remember { mutableStateOf("") }
    // Skip pill and next-episode card. The card follows the position (below); no part of the app fetches intro/credits times, so no segment is set.
    val activeSeg = remember { mutableStateOf<Seg?>(null) }
    val showNextCard = remember { mutableStateOf(false) }
    val segVisible = remember { mutableStateOf(false) }
    val posState = remember { mutableLongStateOf(0L) }
    val focusSeek = remember { mutableStateOf(false) }
    // Player menu: tech overlay, second picture (picked from the channel list), sleep deadline, the address actually played.
    val techOn = remember { mutableStateOf(false) }
    val second = remember { mutableStateOf<Item?>(null) }
    val pickSecond = remember { mutableStateOf(false) }
    val menuSel = remember { mutableIntStateOf(0) }
    val resolvedUrl = remember { mutableStateOf("") }
    val sleepAt = remember { mutableLongStateOf(0L) }
    val aspect = remember { mutableIntStateOf(General.defaultAspect) }
    remember { DualPrefs.init(ctx) }
    // "Sound from second picture": the main picture is muted while the second one has the sound.
    LaunchedEffect(second.value != null && DualPrefs.audioSecond) { player.volume = if (second.value != null && DualPrefs.audioSecond) 0f else 1f }
    val step = AppSettings.seekStep * 1000L
    // The end of an episode plays the next one when "Next episode automatically" is on; any other end closes the player.
    val onStreamEnd = rememberUpdatedState {
        val i = epList.indexOfFirst { it.season == cur.value.season && it.num == cur.value.episode }
        if (AppSettings.autoNext && i in 0 until epList.lastIndex)
            playEpisode(seriesItem, ctx, player, epList, cur, scrubTarget, msg, buffering, miniBar, miniTick, epList[i + 1])
        else onClose()
    }
    @Suppress("UNCHECKED_CAST")
    val listener = remember {
        PlayerEventListener(handler, ctx, pError, player, audioFallbacks, cur, notice, retries, msg, triedUrls, epList,
            liveAlts, stalls, boomerFail, bufSession, pState, buffering, endGuard, readyOnce, lastSeekT, liveEnds, onStreamEnd,
            playing, pWhenReady, sleepExpired, tracksVer, panel as MutableState<Panel?>, audioFixTries, manualTracks, infoFor,
            info, badges, videoAr)
    }
    DisposableEffect(player) {
        player.addListener(listener)
        AppNav.playing = true
        RemoteHub.player = player   // the phone remote's play/pause/seek
        handler.postDelayed(PlayerWatchdogTask(player, Ref.LongRef(), Ref.IntRef(), handler, seriesItem, ctx, epList, cur, pError, msg), 5000L)
        PlayerDisposeEffect(this, player, handler, listener, ctx, bufSession, cur, seriesItem, epList)
    }
    // When a network comes back, a stream that failed meanwhile reloads.
    DisposableEffect(player) {
        val cm = ctx.getSystemService(android.net.ConnectivityManager::class.java)
        val cb = ReconnectCallback(handler, player, retries, msg, cur)
        NetworkCallbackDisposable(cm != null && runCatching { cm.registerDefaultNetworkCallback(cb) }.isSuccess, this, cm, cb)
    }
    // Every new address (start, source switch, zap) opens afresh; on-demand streams start at their resume point.
    LaunchedEffect(cur.value.url) {
        val n = cur.value
        RemoteHub.nowTitle = n.title; RemoteHub.nowLive = n.live   // what the phone remote's state poll reports
        retries.intValue = 0; readyOnce.value = false; audioFallbacks.intValue = 0; audioFixTries.intValue = 0
        // The languages last picked for this title come first, then the profile's (a remembered "off" keeps subtitles off);
        // a title without memory opens as a fresh player does, its subtitles by the settings (autoSubs), none of the last title's.
        val mem = TrackMemory.get(ctx, n.itemId)
        manualTracks.value = mem != null
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setPreferredAudioLanguages(*TrackLogic.audioPrefs(AppSettings.audioLang, AppSettings.audioLang2, mem?.first).toTypedArray())
            .clearOverridesOfType(C.TRACK_TYPE_TEXT).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, mem != null && mem.second == null)
            .setPreferredTextLanguage(mem?.second).build()
        // "Rewind live TV": a live channel plays from its tap on the device (tap://), else the tap goes.
        if (n.live && n.archive == null && LiveTimeshift.wanted(n.url) && LiveTimeshift.start(ctx, player, n.url)) return@LaunchedEffect
        LiveTimeshift.stop()
        openStream(player, n.url, if (n.live || n.startMs <= 0) C.TIME_UNSET else n.startMs, ctx, n.itemId)
    }
    // A step preview is applied 1.2 s after the last step.
    LaunchedEffect(scrubStamp.longValue) {
        delay(1200)
        if (scrubTarget.longValue >= 0) { player.seekTo(scrubTarget.longValue); scrubTarget.longValue = -1L }
    }
    LaunchedEffect(notice.value) { if (notice.value != null) { delay(4000); notice.value = null } }
    LaunchedEffect(miniTick.intValue) { delay(3000); miniBar.value = false }
    // The sleep timer pauses playback when its time is up.
    LaunchedEffect(sleepAt.longValue) {
        if (sleepAt.longValue <= 0L) return@LaunchedEffect
        delay((sleepAt.longValue - System.currentTimeMillis()).coerceAtLeast(0L))
        player.pause(); sleepExpired.value = true; sleepAt.longValue = 0L
    }
    LaunchedEffect(Unit) { rootFocus.requestFocus() }
    // A typed channel number tunes 2 s after the last digit, as OK does at once.
    LaunchedEffect(digitBuf.value) {
        if (digitBuf.value.isEmpty()) return@LaunchedEffect
        delay(2000)
        commitDigits(digitBuf, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, flash)
    }
    val curIdx = zapSrc.value.indexOfFirst { it.id == cur.value.itemId }
    val tap = remember(curIdx) {
        PlayerTapHandler(player, step, interact, cur, curIdx, zapSrc, ctx, lastChId, showChannels, showCats, showGuide, controls,
            bannerTick, scrubTarget, scrubStart, scrubStamp, lastStepT, panel, miniBar, miniTick, flash)
    }
    val epIdx = epList.indexOfFirst { it.season == cur.value.season && it.num == cur.value.episode }
    val curItem = zapSrc.value.getOrNull(curIdx)
    val nextDismissed = remember { mutableStateOf(false) }
    // The position as it plays; an episode with a next one shows the next-episode pill in its last 30 s (Back dismisses it).
    LaunchedEffect(epIdx) {
        nextDismissed.value = false
        while (true) {
            posState.longValue = player.currentPosition
            showNextCard.value = epIdx in 0 until epList.lastIndex && player.duration > 0 && player.duration - posState.longValue <= 30_000L
            delay(500)
        }
    }
    // The title's other sources: the request's (movie sources, episode variants, archive copies), else the channel's alternatives.
    val sources: List<PlayerSource> = cur.value.alts.ifEmpty { curItem?.takeIf { cur.value.live }?.let { liveAlternatives(it, zapSrc.value) }.orEmpty() }
    val keys = PlayerScreenKeyHandler(player, step, curItem, null, null, epIdx in 0 until epList.lastIndex, epList, epIdx,
        epIdx > 0, cur, controls, panel, showChannels, showGuide, lastRepeatT, holdStartT, turbo, lastStepT, scrubTarget,
        scrubStart, scrubStamp, miniBar, miniTick, curIdx, zapSrc, ctx, lastChId, showCats, bannerTick, flash, panelParent,
        seriesItem, msg, buffering, digitBuf, focusedCh, playCat, chanCat, activeSeg, showNextCard, segVisible, rootFocus,
        posState, focusSeek)
    val lastBackAt = remember { mutableLongStateOf(0L) }
    val back = BackKeyHandler(interact, curItem, { onEnded.value() }, lastBackAt, scrubTarget, panel, panelParent, showGuide,
        showCats, showChannels, controls, showNextCard, nextDismissed, cur, zapSrc, ctx, lastChId, bannerTick, flash)
    val panelFocus = remember { FocusRequester() }
    val subsFocus = remember { FocusRequester() }
    // Back from a panel goes to the panel it was opened from, else to the player.
    fun closePanel() {
        panel.value = panelParent.value; panelParent.value = Panel.NONE
        if (panel.value == Panel.NONE) runCatching { rootFocus.requestFocus() }
    }
    val lastPanel = remember { mutableStateOf(Panel.NONE) }
    fun open(target: Panel) { controls.value = false; openPanel(lastPanel, focusSeek, panelParent, panel, target, Panel.NONE) }
    Box(
        Modifier.fillMaxSize().background(Color.Black).focusRequester(rootFocus).focusable()
            .pointerInput(curIdx, tap)
            .onKeyEvent { e ->
                // Back steps back through what is open, then leaves (focus returns to the player once nothing is open);
                // every other key goes to the player's key handler.
                if (back(e)) {
                    if (panel.value == Panel.NONE && !showChannels.value && !showGuide.value) runCatching { rootFocus.requestFocus() }
                    true
                } else keys(e)
            },
    ) {
        // The picture in the box of the chosen aspect, centred (the view fills that box once the video's shape is known).
        AndroidView({ PlayerView(it).apply { PlayerViewsKt.applyVortexSurface(this); this.player = player } },
            Modifier.fillMaxSize().layout { m, c ->
                val (w, h) = aspectBox(aspect.intValue, videoAr.value, c.maxWidth, c.maxHeight)
                val p = m.measure(Constraints.fixed(w, h))
                layout(c.maxWidth, c.maxHeight) { p.place((c.maxWidth - w) / 2, (c.maxHeight - h) / 2) }
            },
            update = { v -> v.subtitleView?.let { applySubStyle(it) }
                v.resizeMode = if (videoAr.value != null || aspect.intValue == 2 || aspect.intValue == 5) AspectRatioFrameLayout.RESIZE_MODE_FILL
                    else AspectRatioFrameLayout.RESIZE_MODE_FIT })
        second.value?.let { SecondStream(it, DualPrefs.split == 1, DualPrefs.audioSecond,
            if (DualPrefs.split == 1) Modifier.align(Alignment.CenterEnd).fillMaxWidth(0.5f).aspectRatio(16f / 9f) else pipModifier()) }
        if (techOn.value) PTechOverlay(player)
        if (AppSettings.clockOn) PClock()
        if (buffering.value) CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
        val text = msg.value ?: notice.value ?: info.value?.line?.takeIf { controls.value || miniBar.value }
        if (text != null) BasicText(Lang.tr(text), Modifier.align(Alignment.BottomCenter).padding(24.dp),
            style = TextStyle(color = Color.White, fontSize = 18.sp))
        if (controls.value || miniBar.value || scrubTarget.longValue >= 0) {
            val pos = if (scrubTarget.longValue >= 0) scrubTarget.longValue else player.currentPosition
            BasicText(cur.value.title + if (cur.value.live) "" else "   " + fmtTime(pos) + " / " + fmtTime(player.duration.coerceAtLeast(0L)),
                Modifier.align(Alignment.TopStart).padding(24.dp), style = TextStyle(color = Color.White, fontSize = 20.sp))
        }
        // The control row: audio & subtitles, speed and, for a series, the episodes.
        if (controls.value && panel.value == Panel.NONE) {
            val first = remember { FocusRequester() }
            Row(Modifier.align(Alignment.BottomCenter).padding(bottom = 72.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                PRoundButton(Modifier.focusRequester(first), onClick = { open(Panel.TRACKS) }) { PlayerIcon(PIcon.AudioSubs, it) }
                PRoundButton(onClick = { open(Panel.SPEED) }) { PlayerIcon(PIcon.Speed, it) }
                if (epList.isNotEmpty()) PRoundButton(onClick = { open(Panel.EPISODES) }) { PlayerIcon(PIcon.Episodes, it) }
                PRoundButton(onClick = { open(Panel.MENU) }) { PlayerIcon(PIcon.Settings, it) }
                // Live TV: the buttons chosen under "Player buttons (Live TV)" that apply here, in their order (audio & subtitles lead the row).
                if (cur.value.live) for (key in PlayerButtonPrefs.live) {
                    when (key) {
                        PlayerButtonsLogic.BACKLIVE -> if (cur.value.archive != null) PRoundButton(onClick = {
                            backToLive(null, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, flash) }) { PlayerIcon(PIcon.Fwd, it) }
                        // REC: stops the channel's recording, else records the programme on now from the channel's tap (shared with the timeshift's).
                        PlayerButtonsLogic.REC -> if (curItem != null && cur.value.archive == null && TapLogic.tappable(cur.value.url)) PRoundButton(onClick = {
                            if (Recorder.isRecording(curItem.id)) Recorder.stopFor(ctx, curItem.id)
                            else LiveTaps.open(ctx, cur.value.url)?.let { t -> Recorder.start(ctx, curItem, Epg.current(Xmltv.forItem(curItem)), t); t.release() }
                        }) { RecordDot(Recorder.isRecording(curItem.id)).invoke(it) }
                        PlayerButtonsLogic.ARCHIVE -> if (curItem != null && Catchup.has(curItem)) PRoundButton(onClick = { open(Panel.ARCHIVE) }) { PlayerIcon(PIcon.Guide, it) }
                        PlayerButtonsLogic.FAV -> if (curItem != null) PRoundButton(onClick = { Library.toggleFav(ctx, curItem.id) }) {
                            PlayerIcon(if (Library.isFav(curItem.id)) PIcon.StarOn else PIcon.StarOff, it) }
                        PlayerButtonsLogic.QUALITY -> if (sources.size > 1) PRoundButton(onClick = { open(Panel.QUALITY) }) { c ->
                            val q = sources.firstOrNull { it.url == cur.value.url }?.quality
                            if (q != null) BasicText(q, style = TextStyle(color = c, fontSize = 13.sp, fontWeight = FontWeight.Bold)) else PlayerIcon(PIcon.Settings, c) }
                        PlayerButtonsLogic.ASPECT -> PRoundButton(onClick = { open(Panel.ASPECT) }) { PlayerIcon(PIcon.Aspect, it) }
                        PlayerButtonsLogic.SECOND -> PRoundButton(onClick = { controls.value = false; pickSecond.value = true
                            openChannels(curItem, focusedCh, showCats, playCat, chanCat, showChannels) }) { PlayerIcon(PIcon.Channels, it) }
                        PlayerButtonsLogic.EXTERNAL -> PRoundButton(onClick = { player.playWhenReady = false
                            openExternal(ctx, resolvedUrl.value.ifEmpty { cur.value.url }, cur.value.title) }) { PlayerIcon(PIcon.External, it) }
                        else -> {}
                    }
                }
            }
            LaunchedEffect(Unit) { runCatching { first.requestFocus() } }
        }
        // OK on the remote does the same as the pill (PlayerScreenKeyHandler).
        if (showNextCard.value && !nextDismissed.value && panel.value == Panel.NONE) PSkipPill("Next episode", Modifier.align(Alignment.BottomEnd).padding(48.dp)) {
            playEpisode(seriesItem, ctx, player, epList, cur, scrubTarget, msg, buffering, miniBar, miniTick, epList[epIdx + 1]) }
        when (panel.value) {
            Panel.TRACKS -> TracksPanel(player, tracksVer.intValue, { manualTracks.value = true; rememberTracks(ctx, player, cur.value.itemId); closePanel() }, panelFocus, subsFocus, { closePanel() },
                { openPanel(lastPanel, focusSeek, panelParent, panel, Panel.SUBSTYLE, Panel.TRACKS) }) { manualTracks.value = true; openPanel(lastPanel, focusSeek, panelParent, panel, Panel.SUBSEARCH, Panel.TRACKS) }
            Panel.SUBSEARCH -> {
                val n = cur.value
                SubSearchPanel(this, SubSearchLogic.query(n.title, n.tmdbId, n.season, n.episode, AppSettings.subLang, AppSettings.audioLang),
                    n.itemId, player, panelFocus, n.title, { closePanel() }) { sub -> notice.value = sub.label
                    TrackMemory.set(ctx, n.itemId, TrackMemory.get(ctx, n.itemId)?.first, sub.lang); closePanel() }
            }
            Panel.SPEED -> {
                val speeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
                PSimplePanel(420.dp, "Speed", "", { closePanel() }, leftBack = true) {
                    PChoiceList(speeds.map { speedLabel(it) }, speeds.indexOf(player.playbackParameters.speed), panelFocus) { i ->
                        player.setPlaybackSpeed(speeds[i]); closePanel()
                    }
                }
                LaunchedEffect(Unit) { delay(100); runCatching { panelFocus.requestFocus() } }
            }
            Panel.EPISODES -> EpisodesPanel(epList, cur.value.season, cur.value.episode, panelFocus, { closePanel() }) { ep ->
                closePanel()
                playEpisode(seriesItem, ctx, player, epList, cur, scrubTarget, msg, buffering, miniBar, miniTick, ep)
            }
            Panel.MENU -> {
                val entries = playerMenu(cur.value.live, second.value != null, sleepAt.longValue, sources, cur.value.url, aspect.intValue)
                val focusAt = menuSel.intValue.coerceIn(0, entries.lastIndex)
                PSimplePanel(460.dp, "Menu", "", { closePanel() }, leftBack = true) {
                    LazyColumn {
                        items(entries.size) { i ->
                            PanelItemContent(entries, focusAt, panelFocus, ctx, curItem, player, menuSel, lastPanel, focusSeek,
                                panelParent, panel, techOn, zapSrc, lastChId, cur, showChannels, showCats, showGuide, controls,
                                bannerTick, second, pickSecond, focusedCh, playCat, chanCat, resolvedUrl).invoke(this, i)
                        }
                    }
                }
                LaunchedEffect(Unit) { delay(100); runCatching { panelFocus.requestFocus() } }
            }
            // Another source of the title; an on-demand stream keeps its position.
            Panel.QUALITY -> ChoicePanel("Quality", sources.map { it.label }, sources.indexOfFirst { it.url == cur.value.url }, panelFocus, { closePanel() }) { i ->
                cur.value = cur.value.copy(url = sources[i].url, startMs = if (cur.value.live) 0L else player.currentPosition); closePanel()
            }
            Panel.ASPECT -> ChoicePanel("Aspect ratio", General.ASPECT_NAMES, aspect.intValue, panelFocus, { closePanel() }) { i ->
                aspect.intValue = i; closePanel()
            }
            // The catch-up archive of the channels with one; a programme plays from the archive.
            Panel.ARCHIVE -> ArchivePanel(curItem, zapSrc.value.filter { Catchup.has(it) }, null, panelFocus, {}) { a, p ->
                playArchive(flash, cur, lastChId, scrubTarget, showGuide, showChannels, showCats, panel, panelParent, controls, a, p)
            }
            Panel.STEP -> ChoicePanel("Seek step", STEPS.map { "$it s" }, STEPS.indexOf(AppSettings.seekStep), panelFocus, { closePanel() }) { i ->
                AppSettings.setPlayer(ctx, AppSettings.skipIntro, AppSettings.showInfo, STEPS[i]); closePanel()
            }
            Panel.SLEEP -> ChoicePanel("Sleep timer", SLEEP_MIN.map { if (it == 0) "Off" else "$it min" }, if (sleepAt.longValue > 0) -1 else 0,
                panelFocus, { closePanel() }) { i ->
                sleepAt.longValue = if (SLEEP_MIN[i] == 0) 0L else System.currentTimeMillis() + SLEEP_MIN[i] * 60_000L; closePanel()
            }
            Panel.CLOCK -> ChoicePanel("Clock on screen", listOf("Off") + CLOCK_POS, if (AppSettings.clockOn) AppSettings.clockPos + 1 else 0,
                panelFocus, { closePanel() }) { i ->
                AppSettings.setClock(ctx, i > 0, if (i > 0) i - 1 else AppSettings.clockPos, AppSettings.clockOpacity, AppSettings.clockSize)
                closePanel()
            }
            // Subtitle offset for this playback; the A/V offset is kept for every stream.
            Panel.SUBDELAY -> {
                PSimplePanel(460.dp, "Subtitle delay", "", { closePanel() }, leftBack = true) {
                    SyncRows(PlayerSync.subMs, 250, 1000, panelFocus, "Later", "Earlier", "") { PlayerSync.setSub(it) }
                }
                LaunchedEffect(Unit) { delay(100); runCatching { panelFocus.requestFocus() } }
            }
            Panel.AVDELAY -> {
                PSimplePanel(460.dp, "Audio delay", "", { closePanel() }, leftBack = true) {
                    SyncRows(PlayerSync.avMs, 50, 500, panelFocus, "Later", "Earlier", "") { PlayerSync.setAv(ctx, it) }
                }
                LaunchedEffect(Unit) { delay(100); runCatching { panelFocus.requestFocus() } }
            }
            Panel.SUBSTYLE -> {
                PSimplePanel(460.dp, "Subtitle appearance", "", { closePanel() }, leftBack = true) {
                    // Each row steps to the next choice of its list and wraps.
                    with(AppSettings) {
                        PPanelRow("Size", false, Modifier.focusRequester(panelFocus), SubStyle.SIZES[subSize].first, chevron = true) {
                            setSub(ctx, (subSize + 1) % SubStyle.SIZES.size, subColor, subBg, subEdge) }
                        PPanelRow("Color", false, Modifier, SubStyle.COLORS[subColor].first, chevron = true) {
                            setSub(ctx, subSize, (subColor + 1) % SubStyle.COLORS.size, subBg, subEdge) }
                        PPanelRow("Background", false, Modifier, SubStyle.BGS[subBg].first, chevron = true) {
                            setSub(ctx, subSize, subColor, (subBg + 1) % SubStyle.BGS.size, subEdge) }
                        PPanelRow("Edge", false, Modifier, SubStyle.EDGES[subEdge], chevron = true) {
                            setSub(ctx, subSize, subColor, subBg, (subEdge + 1) % SubStyle.EDGES.size) }
                    }
                }
                LaunchedEffect(Unit) { delay(100); runCatching { panelFocus.requestFocus() } }
            }
            else -> {}
        }
        // The channel list (menu "second picture" picks the second stream's channel here; otherwise OK tunes).
        if (showChannels.value) {
            PSimplePanel(460.dp, "Channels", "", { showChannels.value = false; pickSecond.value = false }, leftBack = true) {
                LazyColumn {
                    items(playCat.value.size) { i ->
                        val ch = playCat.value[i]
                        val m = if (ch.id == (focusedCh.value ?: playCat.value.first()).id) Modifier.focusRequester(panelFocus) else Modifier
                        PPanelRow(ch.title, ch.id == cur.value.itemId, m) {
                            if (pickSecond.value) { pickSecond.value = false; second.value = ch; showChannels.value = false }
                            else switchTo(ctx, cur, lastChId, zapSrc, showChannels, showCats, showGuide, controls, bannerTick, ch, playCat.value)
                            runCatching { rootFocus.requestFocus() }
                        }
                    }
                }
            }
            LaunchedEffect(Unit) { delay(100); runCatching { panelFocus.requestFocus() } }
        }
        // The TV guide over the picture (tab 6, the live tab's "TV guide" row and OpenFirstMatch ask for it through AppNav).
        LaunchedEffect(Unit) { if (AppNav.openGuide) { AppNav.openGuide = false; showGuide.value = true } }
        if (showGuide.value) Guide(zapSrc.value, cur.value.itemId, { tune(ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, it) },
            { a, p -> playArchive(flash, cur, lastChId, scrubTarget, showGuide, showChannels, showCats, panel, panelParent, controls, a, p) }) { showGuide.value = false }
    }
}

/** The picture's box in [w]×[h] for aspect [mode] of [General.ASPECT_NAMES]: fit, crop, stretch, fit zoomed by 115 or 133 %, 4:3. */
fun aspectBox(mode: Int, videoAr: Float?, w: Int, h: Int): Pair<Int, Int> {
    val (bw, bh) = AspectLogic.INSTANCE.box(if (mode <= 2) mode else 0, if (mode == 5) 4f / 3f else videoAr ?: 0f, w, h)
    val zoom = when (mode) { 3 -> 1.15f; 4 -> 1.33f; else -> 1f }
    return Math.round(bw * zoom) to Math.round(bh * zoom)
}

private val STEPS = listOf(5, 10, 15, 30, 60)
private val SLEEP_MIN = listOf(0, 15, 30, 60, 90, 120)
private val CLOCK_POS = listOf("Top right", "Top left", "Bottom right", "Bottom left")

/** The player menu's rows; [PlayerMenuAction] runs them by id (any id it does not name opens the stream externally). */
fun playerMenu(live: Boolean, hasSecond: Boolean, sleepAt: Long, sources: List<PlayerSource>, url: String, aspect: Int): List<MenuEntry> = buildList {
    add(MenuEntry(1, "Subtitle appearance", null, true))
    add(MenuEntry(30, "Subtitle delay", PlayerSync.label(PlayerSync.subMs), true))
    add(MenuEntry(31, "Audio delay", PlayerSync.label(PlayerSync.avMs), true))
    add(MenuEntry(3, "Speed", null, true))
    if (sources.size > 1) add(MenuEntry(2, "Quality", sources.firstOrNull { it.url == url }?.label, true))
    add(MenuEntry(4, "Aspect ratio", General.ASPECT_NAMES[aspect], true))
    if (!live) {
        add(MenuEntry(0, "Seek step", "${AppSettings.seekStep} s", true))
        add(MenuEntry(5, "Next episode automatically", if (AppSettings.autoNext) "On" else "Off", false))
        add(MenuEntry(6, "Show end time", if (AppSettings.showEndTime) "On" else "Off", false))
        add(MenuEntry(13, "Skip credits automatically", if (AppSettings.autoSkipOutro) "On" else "Off", false))
    } else add(MenuEntry(9, "Last channel", null, false))
    add(MenuEntry(8, "Sleep timer", if (sleepAt > 0) hhmm(sleepAt / 1000) else "Off", true))
    add(MenuEntry(10, "Clock on screen", if (AppSettings.clockOn) "On" else "Off", true))
    add(MenuEntry(11, "Technical info", null, false))
    if (live) {
        add(MenuEntry(20, if (hasSecond) "Close second picture" else "Second picture", null, false))
        if (hasSecond) {
            add(MenuEntry(21, "Side by side", if (DualPrefs.split == 1) "On" else "Off", false))
            add(MenuEntry(22, "Sound from second picture", if (DualPrefs.audioSecond) "On" else "Off", false))
            add(MenuEntry(23, "Swap pictures", null, false))
            add(MenuEntry(24, "Picture size", null, false))
            add(MenuEntry(25, "Corner", DualPrefs.CORNER_NAMES[DualPrefs.corner], false))
        }
    }
    add(MenuEntry(7, "Open externally", null, false))
}

@Composable
private fun BoxScope.ChoicePanel(title: String, labels: List<String>, sel: Int, focus: FocusRequester, onClose: () -> Unit, onPick: (Int) -> Unit) {
    PSimplePanel(420.dp, title, "", onClose, leftBack = true) { PChoiceList(labels, sel, focus, onPick) }
    LaunchedEffect(Unit) { delay(100); runCatching { focus.requestFocus() } }
}

/** The subtitle style of the settings (size, colour, background, edge) on the player's subtitle view. */
fun applySubStyle(view: androidx.media3.ui.SubtitleView) {
    val edge = when (AppSettings.subEdge) {
        1 -> androidx.media3.ui.CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW
        2 -> androidx.media3.ui.CaptionStyleCompat.EDGE_TYPE_OUTLINE
        else -> androidx.media3.ui.CaptionStyleCompat.EDGE_TYPE_NONE
    }
    view.setStyle(androidx.media3.ui.CaptionStyleCompat(SubStyle.COLORS[AppSettings.subColor].second.toInt(),
        SubStyle.BGS[AppSettings.subBg].second.toInt(), android.graphics.Color.TRANSPARENT, edge, android.graphics.Color.BLACK, null))
    view.setFractionalTextSize(androidx.media3.ui.SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * SubStyle.SIZES[AppSettings.subSize].second)
}
