/*
 * Supplies two fixed search-list items, a loading line and a no-results message. Both have a
 * LazyItemScope receiver, so they can only be emitted as items of a lazy list.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableSingletonsSearchScreen {
    /**
     * Its font size and padding come from skf and sk rather than fixed sp or dp values.
     */
    internal val lambda1887562320: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            "Searching …",
            color = muted,
            fontSize = skf(20),
            modifier = Modifier.padding(horizontal = sk(64), vertical = sk(32)),
        )
    }
    /**
     * The full-width box with Center alignment centers the EmptyState across the item's width.
     */
    internal val lambdaNeg912336684: @Composable (LazyItemScope.() -> Unit) = {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            EmptyState(
                AIcon.Info, "No results",
                "Check the spelling or search for part of the title. Small typos are still found.",
            )
        }
    }
}
