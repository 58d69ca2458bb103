package com.gallera.stream

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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

/**
 * Static `@Composable` content used by the player screen, created once instead of
 * being re-allocated on every recomposition.
 */
internal object ComposableSingletonsPlayerScreen {
    /**
     * Error icon at a fixed 24dp. The color comes from the caller, as with the other icon lambdas
     * that take a Color.
     */
    internal val lambdaNeg1823410007: @Composable (Color) -> Unit = { color ->
        PlayerIcon(PIcon.Error, color = color, size = 24.dp)
    }

    /** Previous-episode icon tinted with the given color. */
    internal val lambda96100719: @Composable (Color) -> Unit = { color ->
        PlayerIcon(PIcon.PrevEp, color = color)
    }

    /**
     * No sizeDp is passed, so this uses PlayerIcon's default size.
     */
    internal val lambda1410763829: @Composable (Color) -> Unit = { color ->
        PlayerIcon(PIcon.Settings, color = color)
    }

    /**
     * This differs from the next lambda only in size, 14dp against 16dp.
     */
    internal val lambda78558753: @Composable (Color) -> Unit = { color ->
        PlayerIcon(PIcon.ChevLeft, color = color, size = 14.dp)
    }

    internal val lambda192185635: @Composable (Color) -> Unit = { color ->
        PlayerIcon(
            PIcon.ChevLeft,
            color = color,
            size = 16.dp,
        )
    }

    /**
     * This matches the play icon further down but is a separate value, so editing one leaves the
     * other unchanged.
     */
    internal val lambda1675309894: @Composable BoxScope.() -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.PlayArrow,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(16.dp),
        )
    }

    internal val lambdaNeg62853689: @Composable RowScope.() -> Unit =
        { PlayerIcon(PIcon.ChevLeft, color = Color.White, size = 16.dp) }
    /**
     * The 14sp line height on 12sp text fixes how tall this label is inside its row.
     */
    internal val lambdaNeg1205345552: @Composable RowScope.() -> Unit = { Text("Next episode", color = Color.White,
        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 14.sp)) }

    internal val lambda21745312: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.PlayArrow,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(16.dp),
        )
    }

    /**
     * This matches the spinner at the end of the object but is a separate value.
     */
    internal val lambda248999076: @Composable BoxScope.() -> Unit =
        { CircularProgressIndicator(color = Color.White, modifier = Modifier.size(32.dp), strokeWidth = 2.dp) }

    /**
     * The 0xEE alpha keeps the card nearly opaque, so the white message stays legible over
     * whatever is behind it. The 32dp side padding keeps the card off the edges.
     */
    internal val lambda305812517: @Composable ColumnScope.() -> Unit = {
        Surface(shape = RoundedCornerShape(16.dp), color = Color(0xEE000000),
            modifier = Modifier.padding(horizontal = 32.dp)) {
            Text("This stream couldn’t play.", color = Color.White, fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp))
        }
    }

    /**
     * Back, play and forward are centred vertically and spaced 28dp apart. Play sits in an 84dp
     * circle and is drawn at 34dp, larger than the 22dp side icons.
     */
    internal val lambda362625958: @Composable BoxScope.() -> Unit = {
        Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(28.dp)) {
            PlayerIcon(PIcon.Back, color = Color.White, size = 22.dp)
            Box(Modifier.size(84.dp).clip(CircleShape), contentAlignment = Alignment.Center) {
                PlayerIcon(PIcon.Play, color = Color.White, size = 34.dp)
            }
            PlayerIcon(PIcon.Fwd, color = Color.White, size = 22.dp)
        }
    }

    /**
     * This spinner is 24dp in the muted color, smaller than the white 32dp ones.
     */
    internal val lambda419439399: @Composable BoxScope.() -> Unit = { CircularProgressIndicator(color = muted, strokeWidth = 2.dp, modifier = Modifier.size(24.dp)) }
    /**
     * This only clips a 60dp square to 10dp corners and draws no content of its own.
     */
    internal val lambdaNeg427571647: @Composable BoxScope.() -> Unit = { Box(Modifier.size(60.dp).clip(RoundedCornerShape(10.dp))) }

    /**
     * At alpha 0.14 this play glyph reads as a faint mark rather than an active control.
     */
    internal val lambdaNeg2113347258: @Composable BoxScope.() -> Unit = { Icon(Icons.Filled.PlayArrow, contentDescription = null,
        tint = Color.White.copy(alpha = 0.14f), modifier = Modifier.size(22.dp)) }

    internal val lambdaNeg66604542: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.Close,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(14.dp),
        )
    }

    internal val lambda1494361704: @Composable BoxScope.() -> Unit = { Text("↕", color = Color.White, fontSize = 14.sp) }
    internal val lambda1157361053: @Composable RowScope.() -> Unit = {
        Text("S", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
    }

    internal val lambda1897071448: @Composable BoxScope.() -> Unit =
        { CircularProgressIndicator(color = Color.White, modifier = Modifier.size(32.dp), strokeWidth = 2.dp) }
}

// The player screen body. It builds once AppSettings, Profiles, WatchStore, AppNav, RemoteHub and
// Boomer are in the build (see build/left-out.txt); then it moves to PlayerScreen.kt.

/** The player's ExoPlayer: FFmpeg audio when available with levelling, caption-aware sources over downloads, failover and HTTP. */
fun buildPlayer(ctx: Context): ExoPlayer {
    // Redirects may switch between http and https, as the panels' load balancers do.
    val http = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        .setConnectTimeoutMs(10_000).setReadTimeoutMs(15_000)
    val upstream = HostFailover.DataSourceWrapper.Factory(DefaultDataSource.Factory(ctx, http))
    return ExoPlayer.Builder(ctx, SoftAudio.factory(ctx))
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
    WatchStore.save(ctx, WatchStore.Entry(n.itemId, title, n.url, pos, dur, now, n.season, n.episode),
        next?.let { WatchStore.Entry(n.itemId, title, it.url, 0L, 0L, now, it.season, it.num) })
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
    // Skip pill and next-episode card: set by the segment and auto-next logic as the stream plays.
    val activeSeg = remember { mutableStateOf<Seg?>(null) }
    val showNextCard = remember { mutableStateOf(false) }
    val segVisible = remember { mutableStateOf(false) }
    val posState = remember { mutableLongStateOf(0L) }
    val focusSeek = remember { mutableStateOf(false) }
    val step = 10_000L
    @Suppress("UNCHECKED_CAST")
    val listener = remember {
        PlayerEventListener(handler, ctx, pError, player, audioFallbacks, cur, notice, retries, msg, triedUrls, epList,
            liveAlts, stalls, boomerFail, bufSession, pState, buffering, endGuard, readyOnce, lastSeekT, liveEnds, onEnded,
            playing, pWhenReady, sleepExpired, tracksVer, panel as MutableState<Panel?>, audioFixTries, manualTracks, infoFor,
            info, badges, videoAr)
    }
    DisposableEffect(player) {
        player.addListener(listener)
        AppNav.setPlaying(true)
        handler.postDelayed(PlayerWatchdogTask(player, Ref.LongRef(), Ref.IntRef(), handler, seriesItem, ctx, epList, cur, pError, msg), 5000L)
        PlayerDisposeEffect(this, player, handler, listener, ctx, bufSession, cur, seriesItem, epList)
    }
    // Every new address (start, source switch, zap) opens afresh; on-demand streams start at their resume point.
    LaunchedEffect(cur.value.url) {
        val n = cur.value
        retries.intValue = 0; readyOnce.value = false; audioFallbacks.intValue = 0; audioFixTries.intValue = 0
        openStream(player, n.url, if (n.live || n.startMs <= 0) C.TIME_UNSET else n.startMs)
    }
    // A step preview is applied 1.2 s after the last step.
    LaunchedEffect(scrubStamp.longValue) {
        delay(1200)
        if (scrubTarget.longValue >= 0) { player.seekTo(scrubTarget.longValue); scrubTarget.longValue = -1L }
    }
    LaunchedEffect(notice.value) { if (notice.value != null) { delay(4000); notice.value = null } }
    LaunchedEffect(miniTick.intValue) { delay(3000); miniBar.value = false }
    LaunchedEffect(Unit) { rootFocus.requestFocus() }
    // A typed channel number tunes 2 s after the last digit, as OK does at once.
    LaunchedEffect(digitBuf.value) {
        if (digitBuf.value.isEmpty()) return@LaunchedEffect
        delay(2000)
        commitDigits(digitBuf, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, flash)
    }
    val curIdx = zapSrc.value.indexOfFirst { it.id == cur.value.itemId }
    val tap = remember {
        PlayerTapHandler(player, step, interact, cur, curIdx, zapSrc, ctx, lastChId, showChannels, showCats, showGuide, controls,
            bannerTick, scrubTarget, scrubStart, scrubStamp, lastStepT, panel, miniBar, miniTick, flash)
    }
    val epIdx = epList.indexOfFirst { it.season == cur.value.season && it.num == cur.value.episode }
    val curItem = zapSrc.value.getOrNull(curIdx)
    val keys = PlayerScreenKeyHandler(player, step, curItem, null, null, epIdx in 0 until epList.lastIndex, epList, epIdx,
        epIdx > 0, cur, controls, panel, showChannels, showGuide, lastRepeatT, holdStartT, turbo, lastStepT, scrubTarget,
        scrubStart, scrubStamp, miniBar, miniTick, curIdx, zapSrc, ctx, lastChId, showCats, bannerTick, flash, panelParent,
        seriesItem, msg, buffering, digitBuf, focusedCh, playCat, chanCat, activeSeg, showNextCard, segVisible, rootFocus,
        posState, focusSeek)
    Box(
        Modifier.fillMaxSize().background(Color.Black).focusRequester(rootFocus).focusable()
            .pointerInput(Unit, tap)
            .onKeyEvent { e ->
                // Back closes the controls, then the player; every other key goes to the player's key handler.
                if (e.key == Key.Back || e.key == Key.Escape) {
                    if (e.type == KeyEventType.KeyDown) { if (controls.value) controls.value = false else onEnded.value() }
                    true
                } else keys(e)
            },
    ) {
        AndroidView({ PlayerView(it).apply { PlayerViewsKt.applyVortexSurface(this); this.player = player } }, Modifier.fillMaxSize())
        if (buffering.value) CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
        val text = msg.value ?: notice.value ?: info.value?.line?.takeIf { controls.value || miniBar.value }
        if (text != null) BasicText(Lang.tr(text), Modifier.align(Alignment.BottomCenter).padding(24.dp),
            style = TextStyle(color = Color.White, fontSize = 18.sp))
        if (controls.value || miniBar.value || scrubTarget.longValue >= 0) {
            val pos = if (scrubTarget.longValue >= 0) scrubTarget.longValue else player.currentPosition
            BasicText(cur.value.title + if (cur.value.live) "" else "   " + fmtTime(pos) + " / " + fmtTime(player.duration.coerceAtLeast(0L)),
                Modifier.align(Alignment.TopStart).padding(24.dp), style = TextStyle(color = Color.White, fontSize = 20.sp))
        }
    }
}
