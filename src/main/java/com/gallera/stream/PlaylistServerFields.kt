package com.gallera.stream

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.snap
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DateFormat
import java.util.Date

/** One field per backup server of an Xtream playlist, each with a button that removes it. */
@Composable
fun BackupFields(backups: SnapshotStateList<String>) {
    backups.forEachIndexed { i, value ->
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(value, { backups[i] = it }, Modifier.weight(1f), singleLine = true,
                label = { Text("Backup server ${i + 1}") })
            TextButton(onClick = { backups.removeAt(i) }) { Text("Remove") }
        }
        HostHealthLine(value.trim().trimEnd('/'))
    }
}

/** Whether the server answered the last time the app tried it, and when; nothing before the first try. */
@Composable
fun HostHealthLine(base: String) {
    HostFailover.INSTANCE.getHealthVersion()
    val h = HostFailover.INSTANCE.health(base) ?: return
    val at = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(h.at))
    Text(if (h.ok) "Reachable ($at)" else "Not reachable ($at)",
        color = if (h.ok) Color(0xFF9CCC65) else Color(0xFFFF8A80), fontSize = 14.sp)
}

/** The backup servers as an editable list for [BackupFields]. */
fun backupList(initial: List<String>): SnapshotStateList<String> = mutableStateListOf<String>().apply { addAll(initial) }

/** Whether every filled-in backup server is a server address (blank fields are dropped on saving). */
fun backupsValid(backups: List<String>): Boolean =
    backups.filter { it.isNotBlank() }.all { HostFailoverLogic.normalize(it) != null }

/** Scrolls a focused field into view at once, without animation. */
@OptIn(ExperimentalFoundationApi::class)
val instantSpec: BringIntoViewSpec = object : BringIntoViewSpec {
    override val scrollAnimationSpec: AnimationSpec<Float> = snap()
}
