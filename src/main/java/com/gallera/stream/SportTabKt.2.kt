package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.text.take

@Composable
private fun SportCard(slot: SportLogic.Slot, modifier: Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // The card grows when focused and animates back to 1 when focus leaves.
    val scale by animateFloatAsState(if (focused) focusScale(1.05f) else 1f, label = "sport")
    val shape = RoundedCornerShape(DS.radiusM)
    val ch = slot.ch; val prog = slot.prog
    // onFocusChanged sits before clickable so it sees the focus target that clickable adds.
    // graphicsLayer comes before clip and border so the scale applies to the whole drawn card.
    Column(modifier
        .width(dpx(330))
        .graphicsLayer { scaleX = scale; scaleY = scale }
        .clip(shape)
        .background(if (focused) Color(0x33FFFFFF) else Color(0x14FFFFFF))
        .border(if (focused) 3.dp else 1.dp,
            if (focused) accent1 else Color(0x1AFFFFFF), shape)
        .onFocusChanged { focused = it.isFocused }
        .trackFocus()
        .clickable(onClick = onClick).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(dpx(8))) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(dpx(10))) {
            Box(Modifier.size(dpx(44)).clip(RoundedCornerShape(DS.radiusS))
                .background(DS.overlay2), contentAlignment = Alignment.Center) {
                if (ch.logo != null) {
                    AsyncImage(model = ch.logo, contentDescription = null, contentScale = ContentScale.Fit,
                        modifier = Modifier.fillMaxSize().padding(4.dp))
                } else {
                    // Without a logo, the first two characters of the title are shown. Shorter
                    // titles show whatever they have, so an empty title leaves the box blank.
                    Text(ch.title.take(2).uppercase(), color = Color.White, fontWeight = FontWeight.Bold,
                        verbatim = true)
                }
            }
            Text(ch.title, color = muted, fontSize = 14.sp, modifier = Modifier.weight(1f),
                maxLines = 1, overflow = TextOverflow.Ellipsis, verbatim = true)
            if (slot.live) Box(Modifier.clip(RoundedCornerShape(DS.radiusXs)).background(PT.live)
                .padding(horizontal = 8.dp, vertical = 2.dp)) {
                Text("LIVE", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        Text(prog.title, color = Color.White, fontSize = spx(18), fontWeight = FontWeight.Bold,
            maxLines = 2, overflow = TextOverflow.Ellipsis, verbatim = true)
        Text("${hhmm(prog.start)}–${hhmm(prog.end)}", color = accent2, fontSize = 14.sp, verbatim = true)
        // prog.start and prog.end are compared with the clock in seconds. A zero or negative
        // length is floored to 1 to avoid dividing by zero, and the result is clamped to 0..1. For
        // example, start 1000, end 4600 and now 2800 give p = 1800 / 3600 = 0.5. Non-live cards
        // get a 3.dp spacer instead of the bar, so they keep the same vertical space.
        if (slot.live) {
            // Fraction of the programme that has already aired
            val p = (((System.currentTimeMillis() / 1000) - prog.start).toFloat()
                / (prog.end - prog.start).coerceAtLeast(1L)).coerceIn(0f, 1f)
            Box(Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(50))
                .background(DS.overlay3)) {
                // p is already in 0..1, which fillMaxWidth requires as a fraction.
                Box(Modifier.fillMaxWidth(p).fillMaxHeight().background(accent2))
            }
        } else Spacer(Modifier.height(3.dp))
    }
}
