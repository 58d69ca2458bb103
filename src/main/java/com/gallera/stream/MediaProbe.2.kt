/*
 * Shows a short summary of a stream's audio and subtitle tracks when the probe preference is on,
 * starting from MediaProbe's per-URL cache and probing only when the cache reports no earlier
 * result.
 */
package com.gallera.stream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import kotlinx.coroutines.delay

/** On-device media probe, Compose face (audio/subtitle tracks of a stream).
 *  Shown only when PlaybackPrefs.probe is on, else invisible.
 *  Probe results are cached per URL. */
@Composable
fun ProbeLine(url: String) {
    val ctx = LocalContext.current
    PlaybackPrefs.init(ctx)
    if (!PlaybackPrefs.probe) return
    val cached = MediaProbe.cached(url)
    // Keyed on url, so a new URL restarts the producer with that URL's cached value.
    val info by produceState(cached.second, url) {
        // Already probed: keep the cached value, no new probe.
        if (MediaProbe.cached(url).first) return@produceState
        // If the composable leaves or url changes within 1.5 s, the coroutine is cancelled and no
        // probe runs.
        delay(1500)
        value = MediaProbe.probe(ctx, url)
    }
    info ?: return
    val labelTr = remember { { c: String -> langLabel(c) } }
    val line = MediaProbeLogic.line(info!!, labelTr, Lang.tr("Audio"), Lang.tr("Subtitles"))
    if (line.isEmpty()) return
    Text(
        line,
        color = muted,
        fontSize = 16.spx(),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        skipTranslation = true
    )
}
