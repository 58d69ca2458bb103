package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun HubSectionTitle(
    title: String,
    selected: Boolean = false,
    pill: String? = null,
    onPillClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the title take all free width, which pushes the pill to the row's end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Tok.textHi,
            fontSize = spx(21),
            fontWeight = FontWeight.Bold,
            selected = selected
        )
        // The pill appears only when both text and handler are given, and it is never shown as
        // selected.
        if (pill != null && onPillClick != null) {
            FilterPill(
                text = pill,
                selected = false,
                modifier = Modifier.trackFocus(),
                icon = AIcon.Right,
                onClick = { onPillClick() }
            )
        }
    }
}

@Composable
fun HubTabs(
    tabs: List<String>,
    selected: String,
    requester: FocusRequester? = null,
    modifier: Modifier = Modifier,
    onSelect: (String) -> Unit
) {
    // Labels must be unique, since LazyRow rejects duplicate keys. Only the first tab gets the
    // requester, so focus lands on index 0 whatever is selected, and an empty list attaches it to
    // nothing. A selected value missing from tabs highlights no tab.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(vertical = dpx(4)),
        horizontalArrangement = Arrangement.spacedBy(dpx(10))
    ) {
        // Tab labels double as stable item keys.
        itemsIndexed(tabs, key = { _, tab -> tab }) { index, tab ->
            Tab(
                text = tab,
                selected = selected == tab,
                requester = if (index == 0) requester else null,
                modifier = Modifier
                    .height(dpx(34))
                    .width(dpx(wEnglish(tab.length, 122)))
                    .trackFocus(),
                onClick = { onSelect(tab) }
            )
        }
    }
}

@Composable
fun LogoTile(
    title: String,
    abbr: String?,
    logoUrl: String,
    modifier: Modifier = Modifier,
    gold: Boolean = false,
    selected: Boolean = true,
    onClick: () -> Unit
) {
    HubCardBox(
        modifier = modifier.width(dpx(150)),
        onClick = onClick
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dpx(70)),
            contentAlignment = Alignment.Center
        ) {
            teamLogo(
                64,
                abbr,
                logoUrl
            )
            // The star is laid over the logo in the top-end corner of the 70 dp box rather than
            // taking its own space.
            if (gold) {
                AppIcon(
                    icon = AIcon.Star,
                    tint = DS.gold,
                    modifier = Modifier.align(Alignment.TopEnd),
                    size = dpx(18)
                )
            }
        }
        // Long titles wrap to two lines at most, then end in an ellipsis.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = Tok.textHi,
            fontSize = spx(14),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            selected = selected
        )
    }
}

@Composable
fun MBtn(
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    PillButton(
        text = label,
        modifier = modifier,
        onClick = onClick
    )
}
