/*
 * Holds the audio-video and subtitle offsets and applies them during playback by wrapping the
 * player's video and text renderers, so each render call sees a shifted position. Each setter
 * clamps the value, then updates a Compose-observable field for the UI and a volatile mirror that
 * the renderers read on the playback thread. Only the audio-video offset is saved to preferences,
 * and init restores it. The subtitle offset lives only in memory.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.C.TRACK_TYPE_TEXT
import androidx.media3.common.C.TRACK_TYPE_VIDEO
import androidx.media3.exoplayer.ForwardingRenderer
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RenderersFactory

object PlayerSync {
    private const val PREFS = "gallera_sync"
    // Compose-observable offsets in milliseconds.
    var avMs by mutableIntStateOf(0)
        private set
    var subMs by mutableIntStateOf(0)
        private set
    // Plain mirrors read by the renderers on the playback thread.
    @Volatile private var avNow = 0
    @Volatile private var subNow = 0

    fun init(ctx: Context) {
        avMs = AvSyncLogic.clampAv(Profiles.sp(ctx, PREFS).getInt("av_ms", 0))
        avNow = avMs
    }

    /**
     * Clamping happens before anything is stored, so the displayed value, the applied value and
     * the saved value always match.
     */
    fun setAv(ctx: Context, ms: Int) { avMs = AvSyncLogic.clampAv(ms); avNow = avMs; Profiles.sp(ctx, PREFS).edit().putInt("av_ms", avMs).apply() }
    fun setSub(ms: Int) { subMs = AvSyncLogic.clampSub(ms); subNow = subMs }
    fun resetSub() { subMs = 0; subNow = 0 }

    fun label(ms: Int): String = AvSyncLogic.label(ms, Lang.code() != "en")

    class ShiftedText(renderer: Renderer) : ForwardingRenderer(renderer) {
        override fun render(positionUs: Long, elapsedRealtimeUs: Long) =
            super.render(AvSyncLogic.textPositionUs(positionUs, subNow), elapsedRealtimeUs)
    }

    class ShiftedVideo(renderer: Renderer) : ForwardingRenderer(renderer) {
        override fun render(positionUs: Long, elapsedRealtimeUs: Long) =
            super.render(AvSyncLogic.videoPositionUs(positionUs, avNow), elapsedRealtimeUs)
    }

    /** Wrap the renderers so video shifts by avMs and text by subMs. */
    fun wrap(real: RenderersFactory): RenderersFactory = RenderersFactory { h, v, a, text, meta ->
        real.createRenderers(h, v, a, text, meta).map {
            // Only video and text renderers are wrapped; audio and all others pass through
            // unchanged, which is why the video shift moves the picture relative to the sound.
            when (it.trackType) {
                TRACK_TYPE_VIDEO -> ShiftedVideo(it)
                TRACK_TYPE_TEXT -> ShiftedText(it)
                else -> it
            }
        }.toTypedArray()
    }
}
