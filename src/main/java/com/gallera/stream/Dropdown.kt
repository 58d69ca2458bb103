package com.gallera.stream

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * Filter pill for rows of choices (days, sports, categories …). [selected] carries the accent,
 * focus the bright focus fill. [filterIcon] or [icon] lead the label; an empty label gives an
 * icon-only pill. [compact] is the smaller size for dense rows, [raw] shows the label untranslated
 * (names from the data: teams, leagues, own lists).
 */
@Composable
fun FilterPill(
    label: String, selected: Boolean = false, modifier: Modifier = Modifier,
    filterIcon: FIcon? = null, compact: Boolean = false, icon: AIcon? = null,
    raw: Boolean = false, onClick: () -> Unit
) {
    var f by remember { mutableStateOf(false) }
    val pulse = rememberPulse()
    val scale by animateFloatAsState(if (f) focusScale(1.07f) else 1f, label = "filter")
    val shape = RoundedCornerShape(50)
    val colors = buttonColors(f, selected)
    val ink = if (!f && selected) Color.White else colors.text
    Row(
        modifier = modifier
            .graphicsLayer { scaleX = pulse.scale * scale; scaleY = pulse.scale * scale }
            .focusGlow(f, shape)
            .clip(shape).background(colors.bg)
            .onFocusChanged { f = it.isFocused }
            .clickable { pulse.pulse(); onClick() }
            .padding(
                horizontal = if (label.isEmpty()) (if (compact) 10 else 13).dp else (if (compact) 16 else 22).dp,
                vertical = (if (compact) 7 else 10).dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (filterIcon != null) FilterIcon(filterIcon, ink, if (compact) 15.dp else 18.dp)
        if (icon != null) AppIcon(icon, ink, size = if (compact) 15.dp else 18.dp)
        if (label.isNotEmpty()) {
            Text(
                label, color = ink, fontSize = if (compact) DS.textSmall else 16.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                skipTranslation = raw,
            )
        }
    }
}

/**
 * Filter pill that opens a list: shows "[label]: [value]", OK opens [options] with
 * [selectedIndex] marked, and [onChange] gets the index picked. [active] marks a filter that is
 * set (not at its default).
 */
@Composable
fun DropdownPill(
    label: String, value: String, options: List<String>, selectedIndex: Int,
    active: Boolean = false, modifier: Modifier = Modifier, icon: FIcon? = null,
    onChange: (Int) -> Unit
) {
    var open by remember { mutableStateOf(false) }
    var f by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (f) focusScale(1.07f) else 1f, label = "dropdown")
    val shape = RoundedCornerShape(50)
    val colors = buttonColors(f, active)
    val ink = if (!f && active) Color.White else colors.text
    Row(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .focusGlow(f, shape)
            .clip(shape).background(colors.bg)
            .onFocusChanged { f = it.isFocused }
            .clickable { open = true }
            .padding(horizontal = 18.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) FilterIcon(icon, ink, 18.dp)
        Text(
            tr(label) + ": " + tr(value), color = ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis, skipTranslation = true,
        )
        AppIcon(AIcon.Down, ink, size = 14.dp)
    }
    if (open) {
        OptionPopup(options, selectedIndex, { open = false }) { i ->
            open = false
            onChange(i)
        }
    }
}

/**
 * List of [options] over the screen. The entry at [selectedIndex] (-1: none, e.g. an action
 * menu) is marked and takes the first focus; [icons] lead the entries by index. OK calls
 * [onSelect] with the index, Back calls [onDismiss]. The caller closes the popup.
 */
@Composable
fun OptionPopup(
    options: List<String>, selectedIndex: Int, onDismiss: () -> Unit,
    icons: List<AIcon?>? = null, onSelect: (Int) -> Unit
) {
    val first = remember { FocusRequester() }
    val start = selectedIndex.coerceIn(0, (options.size - 1).coerceAtLeast(0))
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = start)
    Dialog(onDismissRequest = onDismiss) {
        LazyColumn(
            Modifier.widthIn(min = 320.dp, max = 560.dp).heightIn(max = 520.dp)
                .clip(RoundedCornerShape(DS.radiusL)).background(Look.solidSurf)
                .border(1.dp, Tok.line, RoundedCornerShape(DS.radiusL)).padding(8.dp),
            state = listState,
        ) {
            itemsIndexed(options) { i, option ->
                var f by remember { mutableStateOf(false) }
                val chosen = i == selectedIndex
                val shape = RoundedCornerShape(DS.radiusM)
                Row(
                    Modifier.fillMaxWidth()
                        .then(if (i == start) Modifier.focusRequester(first) else Modifier)
                        .clip(shape)
                        .background(
                            when {
                                f -> DS.focusFill
                                chosen -> lerp(DS.overlay2, Look.accent1, 0.32f)
                                else -> Color.Transparent
                            }
                        )
                        .onFocusChanged { f = it.isFocused }
                        .clickable { onSelect(i) }
                        .padding(horizontal = 18.dp, vertical = 13.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val ink = if (f) DS.focusInk else Color.White
                    icons?.getOrNull(i)?.let {
                        AppIcon(it, ink, size = 20.dp)
                        Spacer(Modifier.width(12.dp))
                    }
                    Text(
                        option, Modifier.weight(1f), color = ink, fontSize = 18.sp,
                        fontWeight = if (chosen) FontWeight.Bold else FontWeight.Medium,
                        maxLines = 2, overflow = TextOverflow.Ellipsis,
                    )
                    if (chosen) {
                        Spacer(Modifier.width(12.dp))
                        AppIcon(AIcon.Check, if (f) DS.focusInk else Look.accent2, size = 20.dp)
                    }
                }
            }
        }
        // The marked entry (or the first) takes the focus once the list is laid out.
        LaunchedEffect(Unit) {
            withFrameNanos { }
            if (options.isNotEmpty()) runCatching { first.requestFocus() }
        }
    }
}
