package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * A small built-in catalog, shown when the user enters demo mode and there is no
 * real playlist. The ids are namespaced ("demo:…").
 */
object DemoMode {
    /**
     * Held as Compose state, so readers of active recompose when demo mode is entered or left.
     */
    private var requested by mutableStateOf(false)

    /** Show the demo catalog. */
    fun enter() {
        requested = true
        PlaylistStore.showDemo(items())
    }

    /** Leave demo mode and clear the demo catalog. */
    fun exit() {
        // Exiting when demo mode was never entered does nothing, so clearDemo only undoes a prior
        // enter.
        if (!requested) return
        requested = false
        PlaylistStore.clearDemo()
    }

    /** Whether the current library is the demo catalog rather than real content. */
    val active: Boolean get() = requested && PlaylistStore.lists.isEmpty()

    // 12 live channels, 24 movies and 12 series of two seasons with three episodes each.
    fun items(): List<Item> {
        val live = (1..12).map { i ->
            Item("demo:live$i", Kind.LIVE, "Sample Channel $i", null, "", null, "Sample Live")
        }
        val movies = (1..24).map { i ->
            Item("demo:movie$i", Kind.MOVIE, "Sample Movie $i", 2000 + i, "", null, "Sample Movies")
        }
        // Each series gets six episodes: seasons 1 and 2, episodes 1 to 3 in each.
        val series = (1..12).map { i ->
            Item("demo:series$i", Kind.SERIES, "Sample Series $i", null, "", null, "Sample Series",
                (1..2).flatMap { s ->
                    (1..3).map { e -> Episode(s, e, EpTitles.INSTANCE.of(e), "") }
                })
        }
        // Order is live, then movies, then series: 12 + 24 + 12 = 48 items, with movie years 2001
        // to 2024.
        return live + movies + series
    }
}

/**
 * Cover image, or a solid placeholder box of the same size while demo mode is active (the
 * placeholder reuses the caller's modifier, so it takes the same size).
 */
@Composable
fun ArtImage(
    url: String?, contentDescription: String?, modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit, alignment: Alignment = Alignment.Center,
) {
    if (DemoMode.active) {
        Box(modifier.background(Surf2, RectangleShape))
    } else {
        AsyncImage(url, contentDescription, modifier, alignment = alignment, contentScale = contentScale)
    }
}
