/*
 * Draws one row of a vertical lazy list: row i's label above a horizontal LazyRow whose tiles
 * boomerHomeTileRow adds. The row at focusRow uses the caller's firstRowState, so the caller keeps
 * a handle on that row's scroll position. Other rows remember their own state. Text size and row
 * height scale by Boomer's TEXT_K and SIZE_K tables, indexed by the current textSize and tileSize.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class BoomerHomeRowItem(
    private val items: List<BRow>,
    private val focusRow: Int,
    private val firstRowState: LazyListState,
    private val startIdx: Int,
    private val firstReq: FocusRequester,
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        val row = items[i]
        Column(verticalArrangement = Arrangement.spacedBy(dpx(12)), horizontalAlignment = Alignment.Start) {
            Text(
                row.label,
                color = Color(0xFFD7DAE3),
                fontSize = spx(34f * Boomer.TEXT_K[Boomer.textSize]),
                fontWeight = FontWeight.Bold,
            )
            // Only the focus row shares the state the caller holds.
            val rowState = if (i == focusRow) firstRowState else rememberLazyListState()
            // Keyed remember reuses one content lambda across recompositions until row, i,
            // focusRow or startIdx changes.
            val tiles: LazyListScope.() -> Unit = remember(row, i, focusRow, startIdx) {
                { boomerHomeTileRow(row, i, focusRow, startIdx, firstReq) }
            }
            LazyRow(
                Modifier.fillMaxWidth().height(dpx(380f * Boomer.SIZE_K[Boomer.tileSize])),
                rowState,
                horizontalArrangement = Arrangement.spacedBy(dpx(36)),
                content = tiles,
            )
        }
    }
}
