/*
 * Holds a composable lambda that lays out an item's billboard text in a left-aligned column no
 * wider than 980.dpx. It stacks an optional uppercased quality kicker, a one-line title sized by
 * its length, a meta line and up to two lines of overview, all fed by the two meta values
 * remembered at the top.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

// Billboard info block: quality kicker, title, meta line and a short overview.
internal val billboardInfo: @Composable (Item) -> Unit = { item ->
    val meta = rememberMeta(item)
    val full = rememberFullMeta(item, meta)
    Column(
        modifier = Modifier.widthIn(max = 980.dpx),
        verticalArrangement = Arrangement.spacedBy(14.dpx, Alignment.Top),
        horizontalAlignment = Alignment.Start,
    ) {
        // The kicker shows only when qualityOf returns a value, and the spaced column leaves no
        // gap when it is absent.
        qualityOf(item)?.let { q -> Kicker(text = q.uppercase()) }

        // dynamic title: shrink the font for long names
        val len = item.title.length
        // Tiers by character count: a 20-character title gets 84, 30 gets 66 and 40 gets 54, while
        // lineHeight stays at 84 for every tier.
        val fontSize = if (len <= 24) 84 else if (len <= 34) 66 else 54
        Text(
            item.title,
            fontSize = fontSize.spx,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-1.5).sp,
            color = Tok.textHi,
            lineHeight = 84.spx,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = true,
        )

        HeroMetaLine(item, full, active = false)
        // The overview shows only when full is non-null and its overview isn't blank, and it is
        // passed through TitleText.short with 170 before the two-line ellipsis.
        full?.overview?.takeIf { it.isNotBlank() }?.let { ov ->
            Text(TitleText.short(ov, 170), fontSize = 20.spx, color = Tok.textMid,
                lineHeight = 29.spx, overflow = TextOverflow.Ellipsis, maxLines = 2, softWrap = true)
        }
    }
}
