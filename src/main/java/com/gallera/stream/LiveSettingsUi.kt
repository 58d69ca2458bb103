package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ---------- Buffer & Aufnahme ----------

@Composable
fun LiveBufferSection(context: Context) {
    // Loads the settings before any value below is read.
    LiveSettings.init(context)
    SectionTitle("Channel keys")
    ToggleRow(
        title = "Up goes to the next channel",
        hint = "Off: Up = previous channel, Down = next channel. On: Up = next channel, Down = previous channel. Works in the Live TV player.",
        checked = LiveSettings.upIsNext,
        onChange = { LiveSettings.setUpIsNext(context, it) }
    )
    SectionTitle("Rewind and record")
    ToggleRow(
        title = "Rewind live TV",
        hint = "Stores the current channel on the device. You can pause without missing anything, jump back with the rewind keys and catch up with “Back to live”. Works for normal live streams (not HLS).",
        checked = LiveSettings.timeshift,
        onChange = { LiveSettings.setTimeshift(context, it) }
    )
    // Sizes of 1024 MB and up are shown in whole GB by integer division, so 2048 becomes "2 GB"
    // and 1536 would also read "1 GB".
    val bufNames = LiveSettings.BUFFER_MB.map { if (it >= 1024) "${it / 1024} GB" else "$it MB" }
    // A stored size that is not in BUFFER_MB falls back to the first entry for both the label and
    // the selected index.
    SelectRow(
        label = "Buffer size",
        selected = bufNames[LiveSettings.BUFFER_MB.indexOf(LiveSettings.bufferMb).let { if (it < 0) 0 else it }],
        options = bufNames,
        selectedIndex = LiveSettings.BUFFER_MB.indexOf(LiveSettings.bufferMb).let { if (it < 0) 0 else it },
        onSelect = { LiveSettings.setBufferMb(context, LiveSettings.BUFFER_MB[it]) }
    )
    Hint("Roughly: 512 MB last 10–20 minutes in HD. The buffer is deleted when the player closes.")

    val dirs = remember { Recorder.dirs(context) }
    val labels = dirs.mapIndexed { i, d -> Recorder.dirLabel(context, i, d) }
    // An out-of-range recDir shows the first label and a clamped index.
    SelectRow(
        label = "Storage for recordings",
        selected = labels.getOrElse(LiveSettings.recDir) { labels.first() },
        options = labels,
        selectedIndex = LiveSettings.recDir.coerceIn(0, labels.size - 1),
        onSelect = { LiveSettings.setRecDir(context, it) }
    )
    val padVals = listOf(0, 2, 3, 5, 10, 15)
    val padNames = padVals.map { "$it min" }
    // The label shows recPad as stored, but an unlisted value selects index 0.
    SelectRow(
        label = "Extra time after the show ends",
        selected = "${LiveSettings.recPad} min",
        options = padNames,
        selectedIndex = padVals.indexOf(LiveSettings.recPad).let { if (it < 0) 0 else it },
        onSelect = { LiveSettings.setRecPad(context, padVals[it]) }
    )
    Hint(
        "To record: press the red button on a channel in the player. The current show is recorded until its end according to the TV guide, " +
        "from its beginning if that is still in the buffer. Watching another channel meanwhile needs a second connection to your provider. " +
        "Recordings are stored in the app folder and are deleted when the app is uninstalled."
    )

    RecordingsList(context)
}

@Composable
private fun RecordingsList(context: Context) {
    // Bumped after stop/delete so the list is reloaded
    var tick by remember { mutableIntStateOf(0) }
    val active = Recorder.active.size
    // Keyed on tick and the number of active recordings, so the list reloads after stop or delete
    // and when a recording starts or ends.
    val recs = remember(tick, active) { Recorder.list(context) }
    SectionTitle("Aufnahmen (${recs.size})")
    if (recs.isEmpty()) { Hint("No recordings yet."); return }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Only the first 40 rows are drawn, while the heading counts every recording.
        recs.take(40).forEach { r ->
            Row(
                Modifier.fillMaxWidth().surface().background(Color(0x12FFFFFF)).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        (if (r.running) "● " else "") + r.title,
                        color = if (r.running) Color(0xFFFF6B6B) else Color.White,
                        fontSize = 17.sp, fontWeight = FontWeight.Bold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                        skipTranslation = true
                    )
                    // Blank parts are dropped so no stray separator appears; startMs is divided
                    // into seconds, and the size is whole MB rounded down.
                    Text(
                        listOf(r.channel,
                            "${dayLabel(r.startMs / 1000)} ${hhmm(r.startMs / 1000)}",
                            "${r.bytes / (1024 * 1024)} MB")
                            .filter { it.isNotBlank() }.joinToString("  ·  "),
                        color = muted, fontSize = 13.sp, maxLines = 1,
                        skipTranslation = true
                    )
                }
                if (r.running) {
                    // The active recorder is found by file; tick is bumped even if none matches,
                    // so the list reloads anyway.
                    SmallPill("Stop", onClick = {
                        Recorder.active.firstOrNull { it.file == r.file }?.let { Recorder.stop(context, it) }
                        tick++
                    })
                }
                SmallPill("Delete", onClick = { Recorder.delete(context, r); tick++ })
            }
        }
    }
    Hint("To play: Live TV > “Recordings”.")
}
