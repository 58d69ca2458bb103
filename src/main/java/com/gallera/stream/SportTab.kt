package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun FixRow(t: String, mod: Modifier, onClick: () -> Unit) {
    // Focus => brighter background and thicker accent border
    var f by remember { mutableStateOf(false) }
    val s = RoundedCornerShape(DS.radiusS)
    // The background uses RectangleShape because the clip before it already rounds the corners;
    // the border takes the same shape so its outline follows them.
    Box(mod.fillMaxWidth().clip(s)
        .background(Color(if (f) 0x33FFFFFF else 0x14FFFFFF), RectangleShape).border(if (f) 2.dp else 1.dp, if (f) Accent1 else Color(0x1AFFFFFF), s)
        .onFocusChanged { f = it.isFocused }.clickable(onClick = onClick).padding(horizontal = dpx(12), vertical = dpx(10))) {
        Text(t, color = Color.White, fontSize = spx(16), overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true)
    }
}

/** Big game card; shows where you can watch. */
@Composable
private fun GameCard(g: SportData.Game, watch: List<Item>, mod: Modifier,
             onLongClick: () -> Unit = {}, indicateWatch: Boolean = true, onClick: () -> Unit) {
    // This one focus flag drives the scale, background and border together.
    var f by remember { mutableStateOf(false) }
    // The scale eases between 1 and the focused value instead of jumping.
    val scale by animateFloatAsState(if (f) focusScale(1.04f) else 1f, label = "game")
    val shape = RoundedCornerShape(DS.radiusM)
    // The scale is applied before the clip, so the whole card grows on focus.
    Column(mod.width(dpx(330)).graphicsLayer { scaleX = scale; scaleY = scale }
        .clip(shape)
        .background(Color(if (f) 0x33FFFFFF else 0x14FFFFFF), RectangleShape).border(if (f) 3.dp else 1.dp, if (f) Accent1 else Color(0x1AFFFFFF), shape)
        .onFocusChanged { f = it.isFocused }.trackFocus().combinedClickable(onLongClick = onLongClick, onClick = onClick)
        .padding(dpx(14)),
        verticalArrangement = Arrangement.spacedBy(dpx(10))) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(8))) {
            // 1 = live, 2 = finished, otherwise upcoming
            when (g.state) {
                1 -> {
                    Box(Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(PT.live, RectangleShape).padding(horizontal = 8.dp, vertical = 2.dp)) {
                        Text("LIVE", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold) }
                    // Live games show g.detail in place of the start time.
                    Text(g.detail, color = Accent2, fontSize = spx(14), fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1, raw = true)
                }
                2 -> Text("Finished", color = Muted, fontSize = spx(14), fontWeight = FontWeight.Bold)
                else -> Text(hhmm(g.start), color = Accent2, fontSize = spx(15), fontWeight = FontWeight.Bold)
            }
        }
        GameTeam(g.home, g.state)
        GameTeam(g.away, g.state)
        // When this is false the watch list is never read and no line is drawn.
        if (indicateWatch) {
            // At most two channel titles are named and the rest are counted, so five matches give
            // "Watch on: A, B +3" and exactly two give "Watch on: A, B" with no suffix.
            val line = if (watch.isEmpty()) Lang.tr("Not on your channels")
                       else Lang.tr("Watch on") + ": " + watch.take(2).joinToString(", ") { it.title } +
                            (if (watch.size > 2) " +${watch.size - 2}" else "")
            // The line uses the muted color when nothing matches, and it is kept to one ellipsized
            // line so the card height does not change with the list length.
            Text(line, color = if (watch.isEmpty()) Muted else Accent2, fontSize = spx(14), overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}
