/*
 * Draws lazy-list item i as a full-width, top-aligned row of cards built from the entry list
 * stored at items[i].
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

public class CatchupItemsRow2(
    internal val items: List<*>,
) {
    // One row of up to three cards; empty slots are filled with equal-weight spacers.
    @Composable
    public operator fun invoke(scope: LazyItemScope, i: Int) {
        val list = items[i] as List<SportCatchupLogic.Entry>
        Row(
            modifier = Modifier.fillMaxWidth(1.0f),
            horizontalArrangement = Arrangement.spacedBy(dpx(12)),
            verticalAlignment = Alignment.Top,
        ) {
            for (entry in list) {
                CatchupCard(entry, Modifier.weight(1.0f))
            }
            // Each card and spacer has weight 1, so slots share the width equally after the
            // dpx(12) gaps; two entries get one spacer, and more than three get none, since repeat
            // skips negative counts.
            repeat(3 - list.size) {
                Spacer(Modifier.weight(1.0f))
            }
        }
    }
}
