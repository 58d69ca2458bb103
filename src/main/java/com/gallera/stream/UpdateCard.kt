package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Bottom-right glass notice that checks for app updates and shows the result.
 * It is shown at most once (the first card), is hidden once closed, and is
 * never shown after the first start has been left.
 */
@Composable
fun UpdateCardHost() {
    val ctx = LocalContext.current
    // Decide once whether this is the first card; mark it as seen when due.
    val show = rememberSaveable {
        // The flag is read before it is marked below, so the launch that marks it can still show
        // the card, and rememberSaveable keeps this decision across recreation instead of
        // re-reading the now-updated flag.
        val firstCardSeen = AppUpdate.firstCardSeen(ctx)
        val shouldShow = UpdateCardLogic.shouldShow(firstCardSeen, PlaylistStore.savedUrl(ctx) != null)
        if (UpdateCardLogic.shouldMarkSeen(firstCardSeen)) AppUpdate.markFirstCardSeen(ctx)
        shouldShow
    }
    // Saveable, so a closed card stays closed after recreation.
    var closed by rememberSaveable { mutableStateOf(false) }

    // Once the first start has been left, the card closes for good.
    val leftFirstStart = UpdateCardLogic.leftFirstStart(
        PlaylistStore.lists.isNotEmpty(),
        PlaylistStore.loading,
        DemoMode.active,
    )
    // Setting closed makes the exit permanent: even if leftFirstStart later turns false again, the
    // card does not come back.
    LaunchedEffect(leftFirstStart) { if (leftFirstStart) closed = true }
    // Everything below is created only while the card is visible, and uses plain remember, so
    // recreation starts a fresh check.
    if (!show || closed || leftFirstStart) return

    var state by remember { mutableStateOf(UpdateCardLogic.START) }
    // Serves as the key of the check effect; changing it restarts the check.
    var attempt by remember { mutableStateOf(0) }
    // Read once from the stored setting, then kept in sync by the toggle's onChange.
    var auto by remember { mutableStateOf(AppUpdate.auto(ctx)) }

    // Runs on first composition and again on each attempt change, and is cancelled if the card
    // leaves composition.
    LaunchedEffect(attempt) {
        // Resetting first means a retry does not keep showing the previous result while the new
        // check runs.
        state = UpdateCardLogic.START
        // The card reports the result itself; the prompt stays dismissed
        // until the user taps "Show update".
        AppUpdate.promptDismissed = true
        // The success value may be null; its name, or null, is handed to onResult.
        val result = AppUpdate.check(ctx)
        // Ignorable failures leave the card in its checking state.
        val ignored = result.exceptionOrNull()?.let { UpdateCardLogic.ignorable(it) } ?: false
        // Returning here skips the fold, so state keeps the START value set above.
        if (ignored) return@LaunchedEffect
        state = result.fold(
            onSuccess = { UpdateCardLogic.onResult(it?.name) },
            onFailure = { UpdateCardLogic.onFailure(it) },
        )
    }

    // The card is anchored bottom-right, 40dp from the end and 28dp from the bottom.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Padding before clip acts as an outer margin, while clip then background draws the
        // rounded glass, and the last padding insets the content.
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 40.dp, bottom = 28.dp)
                .widthIn(max = 560.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(Tok.glassStrong)
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Bottom) {
                Text("Check for updates", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                Text("This notice appears only once.", color = muted, fontSize = 12.sp)
            }
            when (state.phase) {
                UpdateCardLogic.Phase.CHECKING ->
                    Text("Checking for updates …", color = Tok.textMid, fontSize = 14.sp)
                // The template is translated before the placeholder is filled, so the version name
                // never enters the lookup, and skipTranslation is set because the text is already
                // translated.
                UpdateCardLogic.Phase.UP_TO_DATE ->
                    Text(
                        Lang.tr("You have the latest version ({0}).").replace("{0}", AppUpdate.currentName(ctx)),
                        color = accent2, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                        skipTranslation = true,
                    )
                // For example, version "2.1" with "2.0" installed gives "New version 2.1
                // (installed: 2.0)" with the English template.
                UpdateCardLogic.Phase.AVAILABLE ->
                    Text(
                        Lang.tr("New version {0} (installed: {1})")
                            .replace("{0}", state.version)
                            .replace("{1}", AppUpdate.currentName(ctx)),
                        color = accent2, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                        skipTranslation = true,
                    )
                UpdateCardLogic.Phase.OFFLINE ->
                    Text("No connection. Check the network and try again.", color = Tok.textMid, fontSize = 14.sp)
                // The wording comes from state.message, which onFailure fills.
                UpdateCardLogic.Phase.ERROR ->
                    Text(state.message, color = Tok.textMid, fontSize = 14.sp)
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the toggle the leftover width so the buttons keep their natural
                // size.
                Box(modifier = Modifier.weight(1f)) {
                    // Changes take effect in the card at once and are persisted through setAuto.
                    ToggleRow(
                        title = "Check for updates automatically",
                        hint = null,
                        checked = auto,
                        onChange = { auto = it; AppUpdate.setAuto(ctx, it) },
                    )
                }
                // The button follows the phase; NONE leaves only the Close button.
                when (UpdateCardLogic.primary(state.phase)) {
                    UpdateCardLogic.Action.SHOW_UPDATE ->
                        PillButton("Show update", sel = true) { AppUpdate.promptDismissed = false }
                    UpdateCardLogic.Action.RETRY ->
                        PillButton("Try again", sel = true) { attempt++ }
                    UpdateCardLogic.Action.NONE -> Unit
                }
                // Only this card closes; the update setting and any found update are left as they
                // are.
                PillButton("Close") { closed = true }
            }
        }
    }
}
