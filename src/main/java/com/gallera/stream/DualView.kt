/*
 * Plays a second stream in a tile beside the main picture and places that tile as a
 * picture-in-picture box. SecondStream builds one ExoPlayer and attaches an error listener that
 * records a user tip and then either retries once or marks the tile failed. A LaunchedEffect keyed
 * on the item url and retryTick opens the stream, first passing it through StalkerApi.resolve when
 * StalkerLogic.isItem matches. Separate effects change track limits by layout and volume by
 * audioOn on the same player, which is stopped and released when the composable leaves.
 * pipModifier reads DualPrefs for the corner and width, and secondStreamTip turns a
 * PlaybackException into the text shown over a failed tile.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay

/**
 * small and grid set both buffering and video caps, split sets caps and shape, audioOn sets
 * volume, caps and border colour, and startDelayMs delays only the first open.
 */
@Composable
fun SecondStream(item: Item, split: Boolean, audioOn: Boolean, modifier: Modifier, small: Boolean = false, grid: Boolean = false, startDelayMs: Long = 0L) {
    val ctx = LocalContext.current
    // Drives the dark overlay; it is cleared at the start of every open and again when the player
    // reaches STATE_READY.
    var failed by remember { mutableStateOf(false) }
    var tip by remember { mutableStateOf("") }
    var retries by remember { mutableIntStateOf(0) } // number of retry attempts
    var retryTick by remember { mutableIntStateOf(0) } // bump → re-open WITHOUT full rebuild
    var openedUrl by remember { mutableStateOf<String?>(null) } // url the retry count belongs to

    // remember has no keys, so buffer settings are fixed by the small value at first composition.
    // If building throws, player is null, every later use is guarded with ?., and the open effect
    // then marks the tile failed.
    val player = remember {
        runCatching {
            // HTTP source that follows cross-protocol redirects.
            val httpDs = androidx.media3.datasource.DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(10_000)
                .setReadTimeoutMs(15_000)
            // Small tiles get a shorter buffer and a 4 MB target ceiling.
            val wrapped = HostFailover.DataSourceWrapper.Factory(DefaultDataSource.Factory(ctx, httpDs))
            val captions = CaptionFormats.sourceFactory(ctx, wrapped)
            // Buffer durations are min, max, before start and after a rebuffer: a small tile keeps
            // 3–12 s, others 4–15 s, and playback starts after 1 s or resumes after 2 s.
            // C.LENGTH_UNSET leaves the byte target to the load control's default.
            ExoPlayer.Builder(ctx, SoftAudio.factory(ctx))
                .setLoadControl(
                    DefaultLoadControl.Builder()
                        .setBufferDurationsMs(
                            if (small) 3_000 else 4_000,
                            if (small) 12_000 else 15_000,
                            1_000, 2_000
                        )
                        .setTargetBufferBytes(if (small) 4 * 1024 * 1024 else C.LENGTH_UNSET)
                        .build()
                )
                .setMediaSourceFactory(captions)
                .build()
                .apply {
                    addListener(object : Player.Listener {
                        override fun onPlayerError(error: PlaybackException) {
                            tip = secondStreamTip(error)
                            // One automatic retry per url: first error moves retries 0→1 and
                            // retryTick 0→1, relaunching the open effect; a second error sets
                            // failed and stops retrying until the url changes.
                            if (retries < 1) { retries++; retryTick++ } else failed = true
                        }
                        override fun onPlaybackStateChanged(state: Int) { if (state == Player.STATE_READY) failed = false }
                    })
                }
        }.getOrNull()
    }
    // Keyed on Unit, so onDispose runs once, when the tile leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            // Stop first, then release; errors are ignored.
            runCatching { player?.stop() }
            runCatching { player?.release() }
        }
    }


    // Cap video size and bitrate by layout:
    //  • grid → 854×480 with sound, 640×360 muted
    //  • small → 960×540 with sound, 640×360 muted
    //  • split → up to 1280×720
    //  • otherwise → up to 854×480
    LaunchedEffect(split, small, audioOn, grid) {
        player?.let { p ->
            runCatching {
                // If the cast throws, runCatching leaves the current limits in place.
                val cur = p.trackSelectionParameters as DefaultTrackSelector.Parameters
                val b = cur.buildUpon()
                // grid is tested before small and small before split, so grid wins when several
                // are true; e.g. small and muted gives 640×360 at 1.2 Mbit/s, while split and
                // plain tiles get no bitrate cap.
                val maxW = when { grid -> if (audioOn) 854 else 640; small -> if (audioOn) 960 else 640; split -> 1280; else -> 854 }
                val maxH = when { grid -> if (audioOn) 480 else 360; small -> if (audioOn) 540 else 360; split -> 720; else -> 480 }
                val maxBr = when { grid -> if (audioOn) 2_000_000 else 800_000; small -> if (audioOn) 3_500_000 else 1_200_000; else -> Int.MAX_VALUE }
                b.setMaxVideoSize(maxW, maxH).setMaxVideoBitrate(maxBr)
                p.trackSelectionParameters = b.build()
            }
        }
    }

    // Re-open after an error without rebuilding the player; a retry waits 1.5 s first.
    LaunchedEffect(item.url, retryTick) {
        // The start delay applies only to the first open.
        if (startDelayMs > 0 && retryTick == 0) delay(startDelayMs)
        // openedUrl is null on the first run, so the first open counts as fresh; a retry of the
        // same url waits 1.5 s, while a new url clears retries and tip at once.
        val fresh = openedUrl != item.url
        openedUrl = item.url
        if (!fresh) delay(1500) else { retries = 0; tip = "" }
        failed = false
        val url = runCatching {
            // A resolve that throws yields null, which the next line treats as a failure.
            if (StalkerLogic.isItem(item.url)) StalkerApi.resolve(ctx, item.url) else item.url
        }.getOrNull()
        // openStream returning false is also a failure; C.TIME_UNSET is passed as the start
        // position.
        if (player == null || url == null || !openStream(player, url, C.TIME_UNSET)) failed = true
    }
    // Volume follows audioOn without re-creating the player.
    LaunchedEffect(audioOn) {
        // Muting only sets volume to 0, so decoding goes on; the muted caps above keep that cheap.
        player?.let { p -> runCatching { p.setVolume(if (audioOn) 1f else 0f) } }
    }

    // Split tiles get square corners and no border; otherwise the 2 dp border shows accent2 when
    // sound is on.
    val shape = RoundedCornerShape(if (split) 0.dp else 10.dp)
    Box(
        modifier
            .clip(shape)
            .background(Color.Black)
            .border(if (split) 0.dp else 2.dp, if (audioOn) accent2 else Color(0x66FFFFFF), shape)
    ) {
        // The controller and buffering spinner are turned off, so the failure overlay below is the
        // only status the tile shows.
        AndroidView(
            factory = { c -> PlayerView(c).apply { useController = false; setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER); this.player = player } },
            modifier = Modifier.fillMaxSize()
        )
        // channel name + sound on = note
        Row(Modifier.align(Alignment.TopStart).padding(8.dp).clip(RoundedCornerShape(6.dp))
            .background(Color(0x99000000)).padding(horizontal = 8.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically) {
            Text((if (audioOn) "♪ " else "") + item.title, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis, maxLines = 1, skipTranslation = true)
        }
        // Drawn last in the Box, so it covers both the video and the title row.
        if (failed) Box(Modifier.fillMaxSize().background(Color(0xAA000000)), contentAlignment = Alignment.Center) {
            Column(Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Extra picture can’t be played", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                if (tip.isNotEmpty()) Text(tip, color = Color(0xFFD0D0D6), fontSize = 12.sp, textAlign = TextAlign.Center, maxLines = 4)
            }
        }
    }
}

/** Positioning & size of the PiP picture — from DualPrefs. */
fun BoxScope.pipModifier(): Modifier {
    // Corner 1 is bottom-left, 2 top-right, 3 top-left, and any other value bottom-right.
    val align = when (DualPrefs.corner) { 1 -> Alignment.BottomStart; 2 -> Alignment.TopEnd; 3 -> Alignment.TopStart; else -> Alignment.BottomEnd }
    // Any corner below 2 is a bottom corner: it gets 140 dp bottom padding and no top padding,
    // while top corners get 60 dp top padding.
    val bar = DualPrefs.corner < 2 // bottom corners: no top padding, lifted above the bottom bar
    // Height follows from the 16:9 ratio, e.g. a 320 dp width gives 180 dp.
    return Modifier.align(align).padding(start = 28.dp, end = 28.dp, top = if (bar) 0.dp else 60.dp, bottom = if (bar) 140.dp else 0.dp)
        .width(DualPrefs.SIZES[DualPrefs.size].dp).aspectRatio(16f / 9f)
}

// User tip for a failed second stream, chosen from the HTTP status or the playback error code.
fun secondStreamTip(e: PlaybackException): String {
    // Becomes 0 when the cause is not an HTTP response error, so only the errorCode checks can
    // match.
    val http = (e.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode ?: 0
    // 404 and 410 are checked before the wider 400–599 range, so 404 gets the unreachable text and
    // 403 gets the one-connection text.
    return when {
        http == 404 || http == 410 -> "This channel is currently not reachable at the provider. Try another one."
        http in 400..599 -> "Your provider probably allows only one connection at a time. Ask for a login with more connections."
        e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
        e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ->
            "The connection is too slow or was refused. A channel in lower quality often helps."
        // 4001–4005 is PlaybackException's decoder error range, such as init failure or a format
        // beyond the device's capabilities.
        e.errorCode in 4001..4005 -> "Your device cannot handle two videos at once. Pick SD channels for both pictures."
        else -> "Try another channel or a lower quality."
    }
}
