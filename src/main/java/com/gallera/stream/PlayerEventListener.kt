/*
 * Turns ExoPlayer callbacks into writes on Compose state holders that the caller passes in and
 * also reads, and drives playback recovery from them. onPlaybackStateChanged tracks buffering and
 * readiness, counts real freezes and reconnects ended live streams. onPlayerError chooses between
 * decoder fallback, delayed retries, dead-link strikes and switching source. Track and video-size
 * callbacks refresh audio, caption and info state. Retries and reconnects are posted to the
 * handler with a delay, so they run after the callback has returned. Most other Player.Listener
 * callbacks are empty overrides.
 */
package com.gallera.stream

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer

// The player.addListener { ... } object in PlayerScreen — audio fallback,
// dead-link failover, stutter/stream-died switching, buffer learning, position tracking.
class PlayerEventListener(
    private val handler: Handler,
    private val context: Context,
    private val pError: MutableState<Boolean>,
    private val player: ExoPlayer,
    private val audioFallbacks: MutableIntState,
    private val cur: MutableState<NowPlaying>,
    private val notice: MutableState<String?>,
    private val retries: MutableIntState,
    private val msg: MutableState<String?>,
    private val triedUrls: HashSet<String>,
    private val epList: List<Episode>,
    private val liveAlts: State<List<Episode?>?>,
    private val stalls: MutableState<List<Long>>,
    private val boomerFail: MutableState<Boolean>,
    private val bufSession: LongArray,
    private val pState: MutableIntState,
    private val buffering: MutableState<Boolean>,
    private val endGuard: MutableState<String?>,
    private val readyOnce: MutableState<Boolean>,
    private val lastSeekT: MutableLongState,
    private val liveEnds: MutableIntState,
    private val onEnded: State<() -> Unit>,
    private val playing: MutableState<Boolean>,
    private val pWhenReady: MutableState<Boolean>,
    private val sleepExpired: MutableState<Boolean>,
    private val tracksVer: MutableIntState,
    private val panel: MutableState<Panel?>,
    private val audioFixTries: MutableIntState,
    private val manualTracks: MutableState<Boolean?>,
    private val infoFor: MutableState<String?>,
    private val info: MutableState<TrackInfo?>,
    private val badges: MutableState<MutableList<String?>?>,
    private val videoAr: MutableState<Float?>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playing.value = isPlaying
    }

    // The Media3 state constants are 2 = STATE_BUFFERING, 3 = STATE_READY and 4 = STATE_ENDED, so
    // one call can hit several of the blocks below.
    override fun onPlaybackStateChanged(
        s: Int
    ) {
        pState.intValue = s
        if (s == 2 || s == 3) pError.value = false // loading/ready → error off

        buffering.value = s == 2
        if (s == 3) {
            msg.value = null
            retries.intValue = 0 // recovered → reset

            boomerFail.value = false // stream recovered

            // a playing stream is alive again → clear the decoder end-loop guard
            if (player.duration > 0 && player.currentPosition < player.duration - 3000) {
                // The guard is cleared only when more than 3 s remain: with duration 60000 and
                // position 58000, 58000 < 57000 is false, so it stays.
                endGuard.value = ""
            }
            // readyOnce is only ever set, never cleared, in this class; it also gates freeze
            // counting below, so the initial startup buffering is never counted as a stall.
            if (!readyOnce.value) {
                readyOnce.value = true
                // dead-link memory: this stream played → any strikes/cooldown reset.
                DeadLinks.ok(context, cur.value.url)
            }
            // Slot 0 holds the time the session first became ready; it is written only while it is
            // still zero.
            if (bufSession[0] == 0L) bufSession[0] = System.currentTimeMillis()
        }
        if ((s == 2 && readyOnce.value)) {// re-buffering mid-play => a real freeze (startup loads excluded)
            // Buffering within 4 s of a seek is ignored: a seek at t followed by buffering at
            // t+3000 is skipped, while buffering at t+5000 counts.
            if (player.playWhenReady && System.currentTimeMillis() - lastSeekT.longValue > 4000) {
                // an actual freeze (not a seek buffer)
                val now = System.currentTimeMillis()
                // The history is reassigned as a whole so the state holder receives a new value.
                stalls.value = StallLogic.add(stalls.value, now)
                if (StallLogic.tooMany(stalls.value, now)) {
                    // Too many freezes: non-live streams switch source,
                    // live ones only reset the stall history.
                    bufSession[1] = 1 // this session had a stall

                    // The learned value is compared before and after, so the notice appears only
                    // when learnBuffer actually changed it.
                    val bl = AppSettings.bufferLearned
                    AppSettings.learnBuffer(context)
                    val buf = AppSettings.bufferLearned != bl
                    if (buf) notice.value = "Stuttering – buffer will be larger next time"
                    // For live streams the history is emptied, so tooMany has to be reached again
                    // from scratch before the next reaction.
                    if (!cur.value.live) switchSource(
                        triedUrls,
                        context,
                        player,
                        cur,
                        epList,
                        liveAlts,
                        stalls,
                        notice,
                        "Stuttering"
                    )
                    else stalls.value = emptyList()
                }
            }
        }

        // liveEnds is never reset here: while it is 29 an end still reconnects and raises it to
        // 30, and the next end calls onEnded.
        if (s == 4) {
            if (cur.value.live && cur.value.archive == null && liveEnds.intValue < 30) {
                // Live streams end regularly (providers cycle connections).
                // Reconnect instead of finishing, at most 30 times.
                liveEnds.intValue = liveEnds.intValue + 1
                msg.value = "Stream ended – reconnecting …"
                // The reconnect is posted 800 ms later instead of being called inside the
                // callback.
                handler.postDelayed(
                    { reconnectLive(player) }, 800
                )
            } else onEnded.value()
        }
    }

    override fun onPlayerError(
        e: PlaybackException
    ) {
        pError.value = true
        // A status of 0 or below means none was found, and the report then leaves out the HTTP
        // suffix.
        val http = PlayerTracksKt.httpStatusOf(e)
        Diag.report(
            "Playback: " + e.errorCodeName + if (http > 0) " (HTTP $http)" else ""
        )
        // The flag is true for any of these four decoder error codes, whatever the track type.
        val audio =
            e.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED || e.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED || e.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED || e.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES
        // The branch is empty on purpose: when audioFallback returns true it has handled the error
        // and nothing further runs.
        if (audio && audioFallback(player, context, audioFallbacks, cur, pError, notice)) {
        } else {
            val live = cur.value.live && cur.value.archive == null
            // The budget is 50 retries for live streams without an archive and 3 otherwise;
            // decoder errors and permanent HTTP statuses skip retrying altogether.
            if (retries.intValue < (if (live) 50 else 3) && !isPermanentHttp(http) && !audio) {
                retries.intValue = retries.intValue + 1
                // The delay is retries × 1500 ms capped at 15000, so the 1st retry waits 1.5 s,
                // the 3rd 4.5 s and the 10th onward 15 s.
                msg.value =
                    if (live) "Connection lost – retrying (" + retries.intValue + ")" else "Connection lost – retrying (" + retries.intValue + "/3)"
                // don't hammer a struggling CDN: delay grows up to 15s
                handler.postDelayed(
                    { reconnectOrPrepare(live, player) }, minOf(retries.intValue * 1500L, 15000)
                )
                // Returning here keeps dead-link strikes and source switching from running while
                // retries are still pending.
                return
            }
            // archive replays are never struck (dead programme != dead server)
            if (cur.value.archive == null) if (DeadLinkLogic.counts(
                    http,
                    audio,
                    DeviceCaps.online(context)
                )
            ) DeadLinks.fail(
                context,
                cur.value.url,
                DeadLinkLogic.permanent(http)
            )
            // This point is reached once retries are exhausted or skipped; only this call passes
            // the extra flag, which is false for decoder errors. A successful switch clears the
            // error and the message.
            if (switchSource(
                    triedUrls,
                    context,
                    player,
                    cur,
                    epList,
                    liveAlts,
                    stalls,
                    notice,
                    if (audio) "Format can't be played" else "Source broken",
                    !audio
                )
            ) {
                pError.value = false
                msg.value = null
            } else if (cur.value.archive != null) msg.value =
                "This program can't be played from the provider's archive.  Back = live channel."
            else {
                // The fallback message is a translated error text built from the code, HTTP
                // status, live flag and host-mismatch check, followed by the Back hint.
                msg.value =
                    (Lang.tr(
                        playbackErrorText(
                            e.errorCode,
                            http,
                            cur.value.live,
                            TlsFallback.isHostMismatch(e)
                        )
                    )) + "  " + (Lang.tr("Go back with the Back key."))
                // boomerFail is set only when Boomer is enabled and is cleared again when the
                // stream reaches READY.
                if (Boomer.enabled) boomerFail.value = true
            }
        }
    }

    override fun onTracksChanged(t: Tracks) {
        val v = tracksVer.intValue + 1
        tracksVer.intValue = v // new track list → bump the version so Compose updates
        // The steps run in this order: audio check, caption preference, live caption selection,
        // then the info refresh.
        ensureAudio(context, player, cur, panel, audioFixTries, notice)
        // caption preference, unless the user picked manually
        autoSubs(player, manualTracks, cur)
        CaptionFormats.ensureLiveSelection(player, cur.value.live)

        // getVideoFormat returns null when no video track is selected, and the info refresh is
        // then skipped.
        val fmt = player.getVideoFormat()

        if (fmt != null) showInfo(
            player,
            context,
            cur,
            infoFor,
            info,
            badges,
            fmt.width,
            fmt.height
        )
    }

    // The display aspect ratio includes the pixel ratio: 1440×1080 with a ratio of 4/3 gives 1440
    // × 1.333 / 1080 ≈ 1.78.
    override fun onVideoSizeChanged(vs: VideoSize) {
        // 0 = unknown → leave AR untouched.
        if (vs.width > 0 && vs.height > 0) videoAr.value =
            vs.width * vs.pixelWidthHeightRatio / vs.height
        // The info refresh runs even when the reported size is zero.
        showInfo(
            player,
            context,
            cur,
            infoFor,
            info,
            badges,
            vs.width,
            vs.height
        )
    }

    override fun onPlayWhenReadyChanged(
        r: Boolean,
        reason: Int
    ) {
        // pWhenReady mirrors the player, while sleepExpired is only cleared when playback is
        // requested and never set here.
        pWhenReady.value = r
        if (r) sleepExpired.value = false // playing again switches the timer off

    }

    override fun onPositionDiscontinuity(oldPos: Player.PositionInfo, newPos: Player.PositionInfo, reason: Int) {
        // Only seek-caused jumps stamp lastSeekT, which feeds the 4 s window in the freeze check.
        if (reason == Player.DISCONTINUITY_REASON_SEEK || reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) lastSeekT.longValue =
            System.currentTimeMillis()
    }

    // This and the following overrides are empty and leave those events unhandled.
    override fun onAudioAttributesChanged(p0: AudioAttributes) {
    }

    override fun onAudioSessionIdChanged(p0: Int) {
    }

    override fun onAvailableCommandsChanged(p0: Player.Commands) {
    }

    override fun onCues(cueGroup: CueGroup) {
    }

    override fun onDeviceInfoChanged(p0: DeviceInfo) {
    }

    override fun onDeviceVolumeChanged(p0: Int, p1: Boolean) {
    }

    override fun onEvents(p0: Player, p1: Player.Events) {
    }

    override fun onIsLoadingChanged(p0: Boolean) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(p0: Boolean) {
    }

    override fun onMaxSeekToPreviousPositionChanged(p0: Long) {
    }

    override fun onMediaItemTransition(p0: MediaItem?, p1: Int) {
    }

    override fun onMediaMetadataChanged(p0: MediaMetadata) {
    }

    override fun onMetadata(p0: Metadata) {
    }

    override fun onPlaybackParametersChanged(p0: PlaybackParameters) {
    }

    override fun onPlaybackSuppressionReasonChanged(p0: Int) {
    }

    override fun onPlayerErrorChanged(p0: PlaybackException?) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(p0: Boolean, p1: Int) {
    }

    override fun onPlaylistMetadataChanged(p0: MediaMetadata) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onRepeatModeChanged(p0: Int) {
    }

    override fun onSeekBackIncrementChanged(p0: Long) {
    }

    override fun onSeekForwardIncrementChanged(p0: Long) {
    }

    override fun onShuffleModeEnabledChanged(p0: Boolean) {
    }

    override fun onSkipSilenceEnabledChanged(p0: Boolean) {
    }

    override fun onSurfaceSizeChanged(p0: Int, p1: Int) {
    }

    override fun onTimelineChanged(p0: Timeline, p1: Int) {
    }

    override fun onTrackSelectionParametersChanged(p0: TrackSelectionParameters) {
    }

    override fun onVolumeChanged(p0: Float) {
    }

    @Deprecated("Deprecated in Java")
    override fun onCues(p0: MutableList<Cue>) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {
    }

    // Helpers run from the runnables posted by the two recovery paths above.
    companion object {
        private fun reconnectLive(player: ExoPlayer) {
            LiveTimeshift.reconnect(player)
        }

        /**
         * The caller passes its live flag as timeshift: live streams reconnect through
         * LiveTimeshift, and anything else calls prepare() to load the current media again after
         * the error.
         */
        private fun reconnectOrPrepare(timeshift: Boolean, player: ExoPlayer) {
            if (timeshift) {
                LiveTimeshift.reconnect(player)
                return
            }
            player.prepare()
        }
    }
}
