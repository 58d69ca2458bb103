package com.gallera.stream

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

private fun readFlag(state: MutableState<Boolean>) = state.value

private fun writeFlag(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun readScale(state: State<Float>) = state.value

private fun applyScale(state: State<Float>, scope: GraphicsLayerScope) {
    // The same factor on both axes keeps the aspect ratio.
    scope.scaleX = readScale(state)
    scope.scaleY = readScale(state)
    // The origin is the left edge at mid-height, so scaled items grow rightward and stay
    // left-aligned.
    scope.transformOrigin = TransformOrigin(0f, 0.5f)
}

/**
 * The flag follows every focus change, loss included. onFocus runs only on gain.
 */
private fun onEpisodeFocus(onFocus: () -> Unit, state: MutableState<Boolean>, focusState: FocusState) {
    writeFlag(state, focusState.isFocused)
    // gaining focus also notifies the caller
    if (focusState.isFocused) onFocus()
}

/** Season entry in the season list. It is highlighted while focused or selected; the selected
 *  entry shows an accent pill and its episode count. Pressing right or clicking calls onRight. */
@Composable
fun SeasonEntry(
    season: Int,
    count: Int,
    selected: Boolean,
    modifier: Modifier,
    onRight: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // Focus wins over selection, so a focused entry uses the white gradient even when selected.
    val bg = if (focused) Brush.horizontalGradient(listOf(Color(0x2EFFFFFF), Color(0x14FFFFFF)))
    else if (selected) {
        Brush.horizontalGradient(listOf(Accent1.copy(alpha = 0.18f), Color.Transparent))
    }
    else Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))
    Row(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dpx()))
            .background(bg)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent {
                // Only key-down is handled. Key-up and other keys pass on to default focus
                // handling.
                if (it.type == KeyEventType.KeyDown &&
                    it.key == Key.DirectionRight) {
                    // Only the first key-down calls onRight. Held-key repeats are still consumed,
                    // so holding right fires once and never moves focus.
                    if (it.nativeKeyEvent.repeatCount == 0) onRight()
                    true
                } else false
            }
            .clickable(onClick = onRight)
            .padding(horizontal = 14.dpx(), vertical = 12.dpx()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dpx())) {
        // accent pill: taller and glowing for the selected season
        val pillH = if (selected) 46.dp else 24.dp
        // The pill is always laid out, and is only transparent when unselected, so the text column
        // keeps the same horizontal position.
        Box(Modifier.width(5.dp).height(pillH)
            .then(if (selected) Modifier.shadow(10.dpx(), RoundedCornerShape(50), ambientColor = Accent1, spotColor = Accent1) else Modifier)
            .clip(RoundedCornerShape(50))
            .background(if (selected) Accent1 else Color.Transparent))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Season $season",
                color = if (selected || focused) Tok.TextHi else Tok.TextLow,
                fontSize = 26.spx(), fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1)
            // episode count under the selected season
            if (selected) {
                // Only a count of exactly 1 gets the singular label. Zero and larger counts use
                // the plural one.
                Text(if (count == 1) "1 episode" else "$count Folgen", color = Muted, fontSize = 15.spx())
            }
        }
    }
}

/** Dialog with three choices for an episode: the two given labels and "Cancel". */
@Composable
private fun WatchedChoiceDialog(
    series: String, episode: String, onWatched: () -> Unit, onNotWatched: () -> Unit, onCancel: () -> Unit) {
    // Back or an outside tap counts as cancel.
    Dialog(onDismissRequest = onCancel) {
        Column(
            Modifier.width(560.dp)
                .clip(RoundedCornerShape(DS.RadiusL))
                .background(Tok.GlassStrong)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            PillButton(series, primary = true, onClick = { onWatched() })
            PillButton(episode, primary = true, onClick = { onNotWatched() })
            PillButton("Cancel", onClick = { onCancel() })
        }
    }
}

/** Open the stream URL in an external video player picked from a chooser; the title goes along
 * as an extra. */
fun openExternal(context: Context, url: String, title: String) {
    val intent = Intent(Intent.ACTION_VIEW)
        .setDataAndType(android.net.Uri.parse(url), "video/*")
        .putExtra("title", title)
    try {
        // The chooser opens on every call. NEW_TASK lets this work from a non-Activity context.
        context.startActivity(Intent.createChooser(intent, "External player")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION))
    } catch (_: Exception) {
        // Any failure to start, including no matching player, shows a toast instead of crashing.
        Toast.makeText(context, Lang.tr("No external player installed (e.g. VLC)"), Toast.LENGTH_LONG).show()
    }
}

/** Open the trailer URL with whichever app handles it. */
fun openTrailer(context: Context, name: String?, year: String) {
    val url = TrailerLogic.externalUrl(name, year)
    val app = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
    // starting an activity from a non-Activity context needs a new task
    if (context !is android.app.Activity) app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // Any failure to start, such as no handler for the URL, shows a toast instead of crashing.
        context.startActivity(app)
    } catch (_: Exception) {
        Toast.makeText(context, Lang.tr("No app found to open the trailer"), Toast.LENGTH_LONG).show()
    }
}
