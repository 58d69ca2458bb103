/*
 * Shows a monospace overlay in the top-left corner of a Box with live technical data from an
 * ExoPlayer. A LaunchedEffect keyed on the player rebuilds a list of text lines once per second
 * and stores it in remembered state. The lines cover the video format, the audio format, the
 * decoder frame counts and the buffered duration. The Column below redraws every line, passed
 * through Lang.tr, whenever that state changes. The loop runs until the composable leaves
 * composition or a different player is passed.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.delay

/**
 * Technische Live-Daten des Players (Video-/Tonformat, Bilder, Puffer)
 * als Overlay oben links; wird jede Sekunde neu eingelesen.
 */
@Composable
internal fun BoxScope.PTechOverlay(player: ExoPlayer) {
    // A single placeholder line is shown on the first frame, because the effect only fills the
    // list after the initial composition.
    var lines by remember { mutableStateOf(listOf("…")) }
    // Keying on the player cancels the old loop at its next delay and starts a new one when the
    // instance changes.
    LaunchedEffect(player) {
        while (true) {
            lines = buildList {
                val v = player.videoFormat
                if (v != null) {
                    // If codecName returns a blank string, the raw MIME type is shown, or "?" when
                    // that is null.
                    val codec = codecName(v.sampleMimeType)
                        .ifBlank { v.sampleMimeType ?: "?" }
                    add("Video: $codec  ${v.width}×${v.height}  ${TechText.INSTANCE.fps(v.frameRate)} fps")
                    // Media3 reports an unknown bitrate as -1, so the average bitrate is
                    // preferred, the plain bitrate is the fallback, and the line is left out when
                    // neither is positive.
                    val bps = if (v.averageBitrate > 0) v.averageBitrate
                        else v.bitrate
                    if (bps > 0) add("Video-Rate (laut Datei): ${TechText.INSTANCE.kbps(bps)}")
                } else add("Video: –")
                // Unlike video, which shows a dash, the audio line is left out completely when no
                // audio format is known.
                player.audioFormat?.let { a ->
                    val codec = codecName(a.sampleMimeType)
                        .ifBlank { a.sampleMimeType ?: "?" }
                    // Hz is divided by 1000.0, so 44100 becomes "44.1 kHz" and 48000 becomes "48.0
                    // kHz".
                    add(
                        "Ton: $codec  ${channelLabel(a.channelCount)}" +
                            "  ${a.sampleRate / 1000.0} kHz"
                    )
                }
                player.videoDecoderCounters?.let {
                    // Syncs the counters that the playback thread writes, so the values read here
                    // are current.
                    it.ensureUpdated()
                    // Both counts are totals for the decoder's lifetime, not per-second rates.
                    add("Bilder: ${it.renderedOutputBufferCount} gezeigt · ${it.droppedBufferCount} verworfen")
                }
                add(
                    "Puffer: " +
                        TechText.INSTANCE.secs(player.totalBufferedDuration)
                )
            }
            delay(1000)
        }
    }
    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(16.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xB3000000))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (line in lines) {
            BasicText(text = Lang.tr(line), style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = FontFamily.Monospace))
        }
    }
}
