package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.awaitCancellation

@Composable
fun HubLoading(text: String = "Loading data …") {
    Box(Modifier.fillMaxWidth().padding(dpx(40)), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(dpx(14))) {
            Spinner(accent2, Modifier.size(dpx(46)))
            Text(text, color = muted, fontSize = spx(17))
        }
    }
}

@Composable
fun HubPageFrame(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    backFocus: FocusRequester,
    translateTitle: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Full-width dialog so fillMaxSize below can cover the screen; system back dismissal goes
    // through the same onBack as the pill.
    Dialog(onDismissRequest = onBack, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        val contentFocus = remember { FocusRequester() }
        LaunchedEffect(Unit) {
            // Focus the back pill while the frame is shown and return focus to the caller when it leaves.
            try {
                contentFocus.requestFocus()
                // Keeps the coroutine alive until the dialog leaves composition, so the finally
                // block runs only then and not right after focusing.
                awaitCancellation()
            } finally {
                backFocus.requestFocus()
            }
        }
        // Same lambda instance across recompositions while onBack is unchanged.
        val stableBack = remember(onBack) { { onBack() } }
        Column(
            Modifier.fillMaxSize().background(bg)
                .padding(horizontal = DS.pageX, vertical = DS.pageY),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(dpx(14)),
        ) {
            Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(dpx(18)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                FilterPill("Back", selected = false, leading = AIcon.Left, onClick = stableBack,
                    modifier = Modifier.focusRequester(contentFocus))
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    Text(title, color = Tok.textHi, fontSize = spx(26), fontWeight = FontWeight.ExtraBold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1, translate = translateTitle)
                    // A blank subtitle adds no line, so the title stays alone beside the Back
                    // pill.
                    if (subtitle.isNotBlank()) Text(subtitle, color = muted, fontSize = spx(15),
                        overflow = TextOverflow.Ellipsis, maxLines = 1, translate = true)
                }
            }
            // Page content runs in the outer column, below the header row, using the same 14dp
            // spacing.
            content()
        }
    }
}

@Composable
fun HubPanel(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Clip comes first, so the rectangular background is cut to the rounded shape; the border uses
    // the same radius to line up with it, and padding last keeps content inside the border.
    Column(
        modifier = modifier.clip(RoundedCornerShape(DS.radiusM)).background(Tok.card, RectangleShape)
            .border(1.dp, Tok.line, RoundedCornerShape(DS.radiusM)).padding(dpx(16)),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(dpx(8)), content = content,
    )
}
