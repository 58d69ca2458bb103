/*
 * Fixed composable lambdas used as items in the home screen's lazy list: an edit bar, a clock,
 * empty-state hints and row titles. Each val holds one lambda, built once when the object is first
 * accessed. None of them takes parameters. The edit bar only writes the shared HomeEdit.active
 * flag, and each title passes just its own label to RowTitle.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Static list items of the home screen that capture nothing.
object ComposableSingletonsHomeScreen {

    // Bar shown while the home rows are being rearranged.
    internal val editBar: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(start = rowPadX + dpx(2), top = dpx(12)),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The click handler only clears HomeEdit.active. The bar keeps no state of its own, so
            // code that reads that flag decides what ends editing mode.
            PillButton("Done", Modifier, true, AIcon.Check) { HomeEdit.active = false }
            Text("Editing: above each row you can move or hide it.", color = Muted, fontSize = 15.sp)
        }
    }

    internal val clock: @Composable LazyItemScope.() -> Unit = {
        ClockWidget()
    }

    internal val noVodHint: @Composable LazyItemScope.() -> Unit = {
        EmptyHint("This playlist contains no movies or series. You'll find Live TV on the left.")
    }

    /**
     * format fills the two %s placeholders in order, giving "There are no movies or series. If
     * there should be, check Settings > Playlists: this playlist's content mode may be set to
     * “Live TV only”."
     */
    internal val contentModeHint: @Composable LazyItemScope.() -> Unit = {
        EmptyHint(
            "There are no %s. If there should be, check Settings > Playlists: this playlist's content mode may be set to \u201c%s\u201d."
                .format("movies or series", "Live TV only")
        )
    }

    internal val vodPendingHint: @Composable LazyItemScope.() -> Unit = {
        VodPendingHint()
    }

    /**
     * This has the same body as vodPendingHint, but it is a separate lambda object.
     */
    internal val otherVodPendingHint: @Composable LazyItemScope.() -> Unit = {
        VodPendingHint()
    }

    internal val moreCategoriesHint: @Composable LazyItemScope.() -> Unit = {
        EmptyHint("You'll find more categories under \u201cCategories\u201d above.")
    }

    /**
     * Every title here passes the same seven trailing arguments (nulls and false) to RowTitle.
     * Among the ten title vals, only the label differs.
     */
    internal val favoritesTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("Favorites", null, null, false, null, null, null, null)
    }

    internal val favoriteChannelsTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("Favorites \u00b7 Channels", null, null, false, null, null, null, null)
    }

    internal val favoriteMoviesTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("Favorites \u00b7 Movies", null, null, false, null, null, null, null)
    }

    internal val favoriteSeriesTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("Favorites \u00b7 Series", null, null, false, null, null, null, null)
    }

    internal val myListTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("My list", null, null, false, null, null, null, null)
    }

    internal val myListMoviesTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("My list \u00b7 Movies", null, null, false, null, null, null, null)
    }

    internal val myListSeriesTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("My list \u00b7 Series", null, null, false, null, null, null, null)
    }

    internal val historyTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("History", null, null, false, null, null, null, null)
    }

    internal val historyMoviesTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("History \u00b7 Movies", null, null, false, null, null, null, null)
    }

    /**
     * History is split into Movies and Series like My list, with no Channels variant.
     */
    internal val historySeriesTitle: @Composable LazyItemScope.() -> Unit = {
        RowTitle("History \u00b7 Series", null, null, false, null, null, null, null)
    }
}
