package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

/** Small marker for a match event: card, goal or substitution. */
@Composable fun EventMark(st: String) {
    // Lowercased once so every check below is case-insensitive.
    val low = st.lowercase()
    Box(Modifier.width(26.dp), contentAlignment = Alignment.Center) {
        // The first matching branch wins, so any text containing "yellow" shows the gold card even
        // if it also contains "red card". Text matching nothing leaves the box empty, keeping its
        // 26dp width so rows stay aligned.
        when {
            "yellow" in low -> Box(Modifier.size(12.dp, 16.dp).clip(RoundedCornerShape(Dp(2f))).background(DS.gold))
            "red card" in low -> Box(Modifier.size(12.dp, 16.dp).clip(RoundedCornerShape(Dp(2f))).background(DS.danger))
            "goal" in low || "touchdown" in low || "penalty - scored" in low -> AppIcon(AIcon.Dot, tint = accent2, size = 18.dp)
            "substitution" in low -> AppIcon(AIcon.Refresh, tint = muted, size = 16.dp)
        }
    }
}

/** Focusable row card with a highlighted focus ring. */
@Composable
fun FRow(
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    requester: FocusRequester? = null,
    content: @Composable RowScope.() -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(DS.radiusS)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (focused) rowFocus else Color.Transparent)
            .border(DS.border, if (focused) accent2 else Color.Transparent, shape)
            .onFocusChanged { focused = it.isFocused }
            .then(if (requester != null) Modifier.trackFocus(requester) else Modifier.trackFocus())
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

@Composable fun FavoriteButton(isFavorite: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    HeroButton(
        text = if (isFavorite) "Favorite" else "Add to favorites",
        icon = if (isFavorite) AIcon.Star else AIcon.StarOutline,
        primary = isFavorite,
        modifier = modifier,
        46,
        onClick = { onClick() }
    )
}

@Composable private fun TabBar(cats: List<String>, active: Int, onSelect: (Int) -> Unit) {
    val state = rememberLazyListState()
    LazyRow(
        state = state, contentPadding = PaddingValues(horizontal = 24.dp, vertical = 6.dp),
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(DS.gapS)
    ) {
        itemsIndexed(cats) { i, c ->
            var focused by remember { mutableStateOf(false) }
            // A tab is highlighted when it is the active one or holds focus, so moving focus
            // previews the highlight without selecting.
            val on = i == active || focused
            Box(
                Modifier.clip(CircleShape)
                    .background(if (on) accent2 else panel2)
                    .border(DS.border, if (on) accent2 else panelStroke, CircleShape)
                    .onFocusChanged { focused = it.isFocused }.trackFocus()
                    .clickable { onSelect(i) }
                    .padding(horizontal = 16.dp, vertical = 7.dp)
            ) { Text(c, fontSize = 13.sp, fontWeight = if (on) FontWeight.Bold else FontWeight.SemiBold,
                color = if (on) Color.White else muted) }
        }
    }
}

@Composable private fun SectionCard(title: String, accent: Color, content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(DS.radiusM))
            .background(panel.copy(alpha = .42f)).border(Dp(1f), panelStroke, RoundedCornerShape(DS.radiusM))
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(width = 4.dp, height = 14.dp).clip(CircleShape).background(accent))
            Spacer(Modifier.width(8.dp))
            Text(title, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                color = accent, letterSpacing = 0.4.sp)
        }
        // Spacer and content share a line; the spacer sets the gap under the title.
        Spacer(Modifier.height(10.dp)); content()
    }
}

@Composable private fun LoadingRow() {
    Box(Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(22.dp), color = accent2, strokeWidth = Dp(2.5f))
    }
}

private fun normText(s: String) = s.lowercase()
    .replace(Regex("[\\u2010-\\u2015]"), "-")
    .replace(Regex("\\s+"), " ").trim()
