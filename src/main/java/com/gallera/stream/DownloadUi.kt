/*
 * Builds the Compose UI for offline downloads: the list of stored downloads with actions for each
 * state, the download settings, and the buttons that start movie, single-episode, picked-episode
 * and whole-season downloads. Each button that starts a new download first checks a usage-notice
 * flag kept in shared preferences. If the notice is not yet accepted, a dialog shows it, and
 * accepting it both records the flag and continues the same start. Movie downloads pass through
 * prepareVod, which can offer an HLS quality choice, and then through startVod. Episode downloads
 * go through startEpisodeDownload and DownloadStore.startBest.
 */
package com.gallera.stream

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Name of the preferences file that holds the notice_ok flag; acceptNotice writes the flag and
 * noticeAccepted reads it.
 */
private const val VOD_PREFS = "gallera_vod"

/**
 * With no entries it shows only a message and returns early, so the total and the footer are
 * skipped. Otherwise it shows the summed size of all entries, one row per entry and a footer. Play
 * appears only for completed entries and only when the caller passes onPlay, so the settings
 * screen, which passes none, lists downloads without playback.
 */
@Composable
fun DownloadList(context: Context, onPlay: ((DownloadStore.Entry) -> Unit)? = null) {
    DownloadStore.progress.size
    val list = DownloadStore.entries(context)
    if (list.isEmpty()) {
        Text("No downloads.", color = muted, fontSize = 16.sp); return
    }
    Text("Gesamt: ${SettingsLogic.fmtBytes(list.sumOf { it.bytes })}",
        color = accent2, fontSize = 15.sp)
    for (dl in list) {
        // States not listed here, DOWNLOADING among them, show the percentage stored in progress
        // under the entry id, or 0 when no value is stored yet; for example, a missing key gives
        // "Downloading 0 %".
        val status = when (dl.state) {
            DownloadState.FAILED -> "Failed"
            DownloadState.STOPPED -> "Paused"
            DownloadState.QUEUED -> "Waiting"
            DownloadState.COMPLETED -> "Done"
            else -> Lang.tr("Downloading {0} %").replace("{0}", (DownloadStore.progress[dl.id] ?: 0).toString())
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // The fixed width puts the buttons of every row at the same horizontal position, and
            // long titles are cut to one line.
            Column(Modifier.width(420.dp), horizontalAlignment = Alignment.Start) {
                Text(dl.title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
                    maxLines = 1, skipTranslation = true)
                Text("$status  ·  ${SettingsLogic.fmtBytes(dl.bytes)}", color = muted, fontSize = 13.sp)
            }
            if (dl.state == DownloadState.COMPLETED && onPlay != null)
                PillButton("Play", sel = true) { onPlay(dl) }
            // Resume shows only for stopped entries and Pause only for downloading or queued ones,
            // so at most one of the two appears. Retry is limited to failed entries, and Delete is
            // shown for every state.
            if (dl.state == DownloadState.STOPPED) {
                PillButton("Resume", sel = true) { DownloadStore.resume(context, dl.id) }
            } else if (dl.state == DownloadState.DOWNLOADING || dl.state == DownloadState.QUEUED) {
                PillButton("Pause", sel = true) { DownloadStore.pause(context, dl.id) }
            }
            if (dl.state == DownloadState.FAILED)
                PillButton("Retry", sel = true) { DownloadStore.retry(context, dl.id) }
            ConfirmPill("Delete") { DownloadStore.removeId(context, dl.id) }
        }
    }
    Text("The files are stored on this device. Deleting frees the space.",
        color = muted, fontSize = 13.sp)
}

/**
 * Both options are held in local state, seeded once from DownloadStore and written back to the
 * store on every change. The download list follows, without a Play action.
 */
@Composable
fun DownloadsSettings(context: Context) {
    var wifi by remember { mutableStateOf(DownloadStore.wifiOnly(context)) }
    val dayValues = listOf(0, 14, 30, 90)
    // indexOf returns -1 when the stored day count is not 0, 14, 30 or 90, and coerceAtLeast turns
    // that into index 0; a stored 7, for example, displays as Off.
    var dayIdx by remember { mutableStateOf(dayValues.indexOf(DownloadStore.autoDeleteDays(context)).coerceAtLeast(0)) }
    // The option labels are matched to dayValues by index, so both lists must keep the same order
    // and length.
    SelectRow("Delete automatically",
        if (dayIdx == 0) "Off" else Lang.tr("{0} days").replace("{0}", dayValues[dayIdx].toString()),
        listOf("Off", "14 days", "30 days", "90 days"), dayIdx, dayIdx > 0) { i ->
        dayIdx = i
        DownloadStore.setAutoDeleteDays(context, dayValues[i])
    }
    Text("Unused downloads are deleted after the chosen time. A download counts as used on the day you last played it.",
        color = muted, fontSize = 13.sp)
    ToggleRow("Download only on Wi-Fi",
        "Downloads wait when no unmetered network (Wi-Fi or Ethernet) is available.", wifi) {
        wifi = it
        DownloadStore.setWifiOnly(context, it)
    }
    DownloadList(context)
}

/**
 * The page content scrolls in a column, and the sidebar is drawn on top of it in the same Box,
 * aligned as SidebarPrefs says. The FocusRequester is only handed to the sidebar; nothing here
 * requests focus with it.
 */
@Composable
fun DownloadsTab(settingsSec: Int, onSidebar: (Int) -> Unit, onPlayDownload: (DownloadStore.Entry) -> Unit) {
    val lc = LocalContext.current
    val contentFr = remember { FocusRequester() }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize().sidebarPad()
            .padding(start = 48.dp, end = DS.pageX, top = 28.dp)
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start) {
            Text("Downloads", color = Color.White, fontSize = spx(36), fontWeight = FontWeight.ExtraBold)
            DownloadList(lc, onPlayDownload)
        }
        Sidebar(settingsSec, onSidebar, Modifier.align(SidebarPrefs.align()), contentFr) { }
    }
}

/** Qualitäten-Pfad für VOD-Streams. */
@Composable
fun VodDownloadButton(item: Item, url: String, focusIndex: Int) {
    // Renders nothing unless the item is a movie and DownloadLogic supports the URL.
    if (item.kind != Kind.MOVIE) return
    if (!DownloadLogic.supported(url)) return
    val lc = LocalContext.current
    val scope = rememberCoroutineScope()
    var warnOpen by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf("") }
    var working by remember { mutableStateOf(false) }
    val variants = remember { mutableStateOf<List<HlsLogic.Variant>>(emptyList()) }
    var picking by remember { mutableStateOf(false) }
    // This progress value, keyed by the item's download key, picks the label: no value means not
    // downloaded, 100 or -2 makes the button remove the download, and any other value shows as a
    // percentage, e.g. 37 gives "Downloading 37 %". While qualities load, working overrides all of
    // these.
    val dl = DownloadStore.progress[DownloadLogic.keyFor(item)]
    val label = when {
        working -> "Loading qualities …"
        dl == null -> "Download"
        dl == 100 || dl == -2 -> "Remove download"
        else -> Lang.tr("Downloading {0} %").replace("{0}", dl.toString())
    }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        HeroButton(label, com.gallera.stream.AIcon.Download, false, Modifier, focusIndex) {
            // Clicks do nothing while qualities load, and also for any progress value other than
            // null, 100 or -2, since neither branch below handles those.
            if (working) return@HeroButton
            if (dl == null) {
                // Without an accepted notice the dialog opens instead, and its Got it button
                // records acceptance and then makes this same prepareVod call.
                if (noticeAccepted(lc)) prepareVod(url, scope, lc, item, { working = it }, variants, { picking = it }) { err = it }
                else warnOpen = true
            } else if (dl == 100 || dl == -2) {
                DownloadStore.remove(lc, item)
            }
        }
        if (err.isNotEmpty()) Text(err, color = DS.danger, fontSize = 14.sp)
    }
    // Dismissing the notice dialog closes it without recording acceptance or starting anything.
    if (warnOpen) Dialog({ warnOpen = false }) {
        Column(Modifier.width(560.dp).clip(RoundedCornerShape(DS.radiusL)).background(Tok.glassStrong).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            Text("Downloads are only meant for content you are allowed to use. Your provider's terms apply. The files stay on this device.",
                color = Color.White, fontSize = 17.sp)
            PillButton("Got it", sel = true) { acceptNotice(lc); warnOpen = false
                prepareVod(url, scope, lc, item, { working = it }, variants, { picking = it }) { err = it }
            }
        }
    }
    if (picking) Dialog({ picking = false }) {
        Column(Modifier.width(560.dp).clip(RoundedCornerShape(DS.radiusL)).background(Tok.glassStrong).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            Text("Choose quality", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // Each variant from the parsed playlist gets its own pill. Choosing one closes the
            // dialog and enqueues the original URL together with that variant's URI.
            for (v in variants.value) PillButton(v.label, sel = true) {
                picking = false
                startVod(lc, item, url, v.uri) { err = it }
            }
            PillButton("Cancel") { picking = false }
        }
    }
}

/**
 * Non-HLS URLs are enqueued at once with no variant. For HLS, working is set while EpgNet fetches
 * the playlist in a coroutine from the caller's scope, and it is cleared before the result is
 * checked, so the button leaves its loading label on both outcomes. A null text reports an error.
 * A playlist without variants is enqueued whole; otherwise the variants are stored and the quality
 * dialog opens.
 */
private fun prepareVod(url: String, scope: CoroutineScope, lc: Context, item: Item,
                       setWorking: (Boolean) -> Unit,
                       variants: MutableState<List<HlsLogic.Variant>>, setPicking: (Boolean) -> Unit,
                       setErr: (String) -> Unit) {
    if (!HlsLogic.isHls(url)) { startVod(lc, item, url, null, setErr); return }
    setWorking(true)
    scope.launch {
        val text = EpgNet.fetch(url)
        setWorking(false)
        if (text == null) {
            setErr("The playlist could not be loaded.")
            return@launch
        }
        val list = HlsLogic.variants(text, url)
        if (list.isEmpty()) startVod(lc, item, url, null, setErr)
        else { variants.value = list; setPicking(true) }
    }
}

/**
 * A successful enqueue sets an empty error, which clears any earlier message; a false result shows
 * the storage message.
 */
private fun startVod(lc: Context, item: Item, url: String, variantUri: String?, setErr: (String) -> Unit) {
    setErr(if (DownloadStore.enqueue(lc, item, url, variantUri)) "" else "Not enough free storage for a download.")
}

/**
 * apply writes the flag asynchronously, and runCatching swallows any exception, so a failed write
 * leaves noticeAccepted returning false and the notice appears again.
 */
fun acceptNotice(lc: Context) {
    runCatching { lc.getSharedPreferences(VOD_PREFS, 0).edit().putBoolean("notice_ok", true).apply() }
}

/**
 * n is whatever count the caller passes; startPicked and seasonStart pass the number of episodes
 * they tried to start, which is not reduced when startEpisodeDownload refuses one.
 */
fun announceQueued(lc: Context, n: Int) {
    Toast.makeText(lc, Lang.tr("{0} episodes queued").replace("{0}", n.toString()), Toast.LENGTH_SHORT).show()
}

/**
 * Builds the download item for one episode from the series item, with a title such as "Show S1E3"
 * for season 1, episode 3.
 */
fun episodeDownloadItem(item: Item, ep: Episode): Item =
    DownloadLogic.episodeItem(item, ep.season, ep.num, "${item.title} S${ep.season}E${ep.num}")

/**
 * Gives false both when the flag was never set and when reading preferences throws.
 */
fun noticeAccepted(lc: Context): Boolean =
    runCatching { lc.getSharedPreferences(VOD_PREFS, 0).getBoolean("notice_ok", false) }.getOrDefault(false)

/**
 * The checks run in order (notice accepted, URL supported, enough free storage according to
 * DownloadLogic.hasRoom), and the first that fails is shown as a long toast and nothing is queued.
 * Batch callers pass announce as false and show a single count instead, so during a batch only
 * refused episodes get their own toast.
 */
fun startEpisodeDownload(lc: Context, item: Item, ep: Episode, url: String, announce: Boolean = true) {
    val blocker = when {
        !noticeAccepted(lc) -> "Confirm the notice on a movie first."
        !DownloadLogic.supported(url) -> "This stream cannot be downloaded."
        !DownloadLogic.hasRoom(DownloadStore.freeBytes(lc)) -> "Not enough free storage for a download."
        else -> null
    }
    if (blocker != null) {
        Toast.makeText(lc, Lang.tr(blocker), Toast.LENGTH_LONG).show()
        return
    }
    DownloadStore.startBest(lc, episodeDownloadItem(item, ep), url)
    if (announce) {
        val title = episodeDownloadItem(item, ep).title
        Toast.makeText(lc, Lang.tr("Download started: {0}").replace("{0}", title), Toast.LENGTH_SHORT).show()
    }
}

/** Episoden-Auswahl: nur markierte Episoden laden (Mehrfachauswahl). */
@Composable
fun EpisodePickButton(item: Item, eps: List<Episode>, primaryUrl: (Episode) -> String, focusIndex: Int) {
    val context = LocalContext.current
    var open by remember { mutableStateOf(false) }
    // This button only opens the dialog; the notice check happens inside it when the user
    // downloads.
    HeroButton("Pick episodes", AIcon.Download, false, Modifier, focusIndex) { open = true }
    if (open) EpisodePickDialog(context, item, eps, primaryUrl) { open = false }
}

/**
 * The selection is a set of list indexes, not season or episode numbers, so it matches eps only in
 * its current order. If the notice has not been accepted, the Download button swaps the dialog
 * content for the notice, and accepting it starts the picked episodes and closes the dialog.
 */
@Composable
private fun EpisodePickDialog(context: Context, item: Item, eps: List<Episode>,
                              primaryUrl: (Episode) -> String, onDismiss: () -> Unit) {
    var selected by remember { mutableStateOf(setOf<Int>()) }
    var warnOpen by remember { mutableStateOf(false) }
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.width(720.dp).fillMaxHeight(0.9f).clip(RoundedCornerShape(DS.radiusL))
            .background(Tok.glassStrong).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.Start) {
            if (warnOpen) {
                Text("Downloads are only meant for content you are allowed to use. Your provider's terms apply. The files stay on this device.",
                    color = Color.White, fontSize = 17.sp)
                PillButton("Got it", sel = true) {
                    acceptNotice(context)
                    startPicked(eps, context, onDismiss, selected, item, primaryUrl)
                }
                // Ends the content lambda early, so while warnOpen is true only the notice and its
                // button are shown. Dismissing the dialog here calls onDismiss without starting
                // anything.
                return@Dialog
            }
            Text("Choose episodes", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // weight(1f) lets the list take the height that remains in the column, which is capped
            // at 90% of the available height, so the button row below stays visible.
            LazyColumn(Modifier.fillMaxWidth().weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                itemsIndexed(eps) { i, ep ->
                    val focusState = remember { mutableStateOf(false) }
                    val focused by focusState
                    val checked = i in selected
                    // Tapping an episode toggles it in the selection
                    Text((if (checked) "\u2611  " else "\u2610  ") + "S${ep.season}E${ep.num}",
                        Modifier.fillMaxWidth()
                            .onFocusChanged(DownloadUiKtEpisodePickDialogFocusListener(focusState))
                            .clickable { selected = if (i in selected) selected - i else selected + i },
                        color = if (focused) Color.White else muted, fontSize = 17.sp)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // With nothing selected the button reads Download and does nothing. Otherwise it
                // shows the count, e.g. three checked rows give "Laden · 3".
                val n = selected.size
                PillButton(if (n == 0) "Download" else "Laden · $n", sel = true) {
                    if (n == 0) return@PillButton
                    if (noticeAccepted(context)) {
                        startPicked(eps, context, onDismiss, selected, item, primaryUrl)
                    } else warnOpen = true
                }
                PillButton("Cancel", onClick = onDismiss)
            }
        }
    }
}

/**
 * Keeps the episodes whose index is in selected, in list order, and starts each without its own
 * success toast. It then shows one toast with the count and closes the dialog. Indexes outside eps
 * never match.
 */
private fun startPicked(eps: List<Episode>, context: Context, onDismiss: () -> Unit,
                        selected: Set<Int>, item: Item, primaryUrl: (Episode) -> String) {
    val picked = eps.filterIndexed { i, _ -> i in selected }
    picked.forEach { ep -> startEpisodeDownload(context, item, ep, primaryUrl(ep), false) }
    announceQueued(context, picked.size)
    onDismiss()
}

/** Ganze Staffel laden — nicht ohne bestätigten Nutzungshinweis. */
@Composable
fun SeasonDownloadButton(item: Item, eps: List<Episode>, primaryUrl: (Episode) -> String, focusIndex: Int) {
    val context = LocalContext.current
    var warnOpen by remember { mutableStateOf(false) }
    // With the notice accepted, every episode in eps starts at once. Otherwise the dialog opens,
    // and its Got it button records acceptance, closes the dialog and starts the season.
    HeroButton("Download season", AIcon.Download, false, Modifier, focusIndex) {
        if (noticeAccepted(context)) seasonStart(eps, context, item, primaryUrl)
        else warnOpen = true
    }
    if (warnOpen) Dialog({ warnOpen = false }) {
        Column(Modifier.width(560.dp).clip(RoundedCornerShape(DS.radiusL)).background(Tok.glassStrong).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            Text("Downloads are only meant for content you are allowed to use. Your provider's terms apply. The files stay on this device.",
                color = Color.White, fontSize = 17.sp)
            PillButton("Got it", sel = true) { acceptNotice(context); warnOpen = false; seasonStart(eps, context, item, primaryUrl) }
        }
    }
}

/**
 * Starts all episodes with their individual success toasts suppressed, then announces eps.size in
 * one toast.
 */
private fun seasonStart(eps: List<Episode>, context: Context, item: Item, primaryUrl: (Episode) -> String) {
    eps.forEach { ep -> startEpisodeDownload(context, item, ep, primaryUrl(ep), false) }
    announceQueued(context, eps.size)
}
