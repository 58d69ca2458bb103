/*
 * Renders one toggleable row per episode in a lazy list, where all rows share one MutableState
 * holding the set of picked indices. Each row reads that set to decide its look and, on click,
 * replaces the set with one that adds or removes its own index. Focus is tracked per row in
 * remembered local state, and focus styling takes precedence over selection styling.
 */
package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Selectable episode row for the download episode picker. */
class EpisodePickItem(
    private val items: List<Episode>,
    private val picked: MutableState<Set<Int>>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within items, or the lookup throws.
        val ep = items[index]
        val isSelected = index in picked.value
        // Focus is kept per row, so moving focus changes only the rows it leaves and enters.
        val focused = remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(12.dp)
        // Clip comes before background so the fill follows the rounded shape, and padding comes
        // last so click and focus cover the whole row. onFocusChanged sits before clickable so it
        // sees the clickable's focus.
        val bg = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(
                if (focused.value) Color(0x40FFFFFF)
                else if (isSelected) Color(0x1F6BD39A) else Color(0x08FFFFFF),
                RectangleShape,
            )
            .border(
                if (focused.value) 3.dp else 0.dp,
                if (focused.value) Color.White else Color.Transparent,
                shape,
            )
            .onFocusChanged { focused.value = it.isFocused }
            .clickable {
                // A new set is assigned rather than mutated, so the state change triggers
                // recomposition; with {1, 3}, clicking row 3 gives {1}.
                picked.value = if (isSelected) picked.value - index else picked.value + index
            }
            .padding(14.dp)
        Row(
            modifier = bg,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        if (isSelected) Color(0xFF6BD39A) else Color(0x33FFFFFF),
                        RectangleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Unselected rows keep the empty grey square without a check.
                if (isSelected) {
                    AppIcon(AIcon.Check, Color(0xFF05070D), size = 20.dp)
                }
            }
            Text(
                text = "S${ep.season}E${ep.num}  ${ep.title}",
                color = if (isSelected) Color(0xFF6BD39A) else Color(0xFFFFFFFF),
                fontSize = 18.sp,
                fontWeight = if (focused.value) FontWeight.Bold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                skipTranslation = true,
            )
        }
    }
}
