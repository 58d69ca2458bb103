/*
 * Builds the favorites reorder menu and keeps focus on an item after it moves. Each move action
 * first records the item's id with FavFocus.follow and then asks Library to reorder. followFav,
 * applied to each slot, watches FavFocus.id and requests focus on the slot whose id matches while
 * the request is fresh, then consumes it. The menu shows the move actions and a remove action
 * together in one OptionPopup.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay

/** Move actions for one favorites slot. */
fun favMoveActions(
    context: Context,
    item: Item,
    rowItems: List<Item>,
): List<Triple<String, AIcon, () -> Unit>> {
    val order = rowItems.map { it.id }
    val index = order.indexOf(item.id)
    // An item missing from the row gets no move actions, so its popup offers only removal.
    if (index < 0) return emptyList()

    return buildList {
        if (index > 0) {
            add(Triple("Move up", AIcon.Up) {
                FavFocus.follow(item.id)
                Library.moveFav(context, order, item.id, -1)
            })
        }
        if (index < order.size - 1) {
            add(Triple("Move down", AIcon.Down) {
                FavFocus.follow(item.id)
                Library.moveFav(context, order, item.id, 1)
            })
        }
        // Move to top appears only from the third slot on, because from the second slot Move up
        // already reaches the top.
        if (index > 1) {
            add(Triple("Move to top", AIcon.Up) {
                FavFocus.follow(item.id)
                Library.favToTop(context, order, item.id)
            })
        }
    }
}

/** OptionPopup for one favorites slot: move actions plus the remove action. */
@Composable
fun FavReorderMenu(item: Item, rowItems: List<Item>, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val actions = buildList {
        addAll(favMoveActions(context, item, rowItems))
        add(Triple("Remove from favorites", AIcon.Star) {
            Library.toggleFav(context, item.id)
        })
    }
    // Labels, icons and callbacks are all mapped from one list, so a selected index picks matching
    // entries, and the popup is dismissed before the chosen action runs.
    OptionPopup(
        actions.map { it.first },
        -1,
        onDismiss,
        actions.map { it.second },
        onSelect = { index ->
            onDismiss()
            actions[index].third()
        },
    )
}

/** Requests focus for [id] when a fresh move asked to follow it. */
@Composable
fun Modifier.followFav(id: String): Modifier {
    val requester = remember { FocusRequester() }
    // The effect is keyed on id, so a slot that is reused for another id restarts its watcher.
    LaunchedEffect(id) {
        snapshotFlow { FavFocus.id }.collect { followed ->
            if (followed != id || !FavFocus.isFresh()) return@collect
            delay(200)
            // Swallowing any failure keeps the collector running and still lets consume run.
            try { requester.requestFocus() } catch (_: Throwable) {}
            FavFocus.consume(id)
        }
    }
    return focusRequester(requester)
}
