/*
 * Draws the category row at list index i, with a popup menu for reordering and, for a provider's
 * own categories, for privacy. Three shared states link the rows: sel holds the selected index,
 * floating holds the name of the row lifted for moving, and movedName records the row being moved.
 * While a row's name is in floating, its key handler sends Up and Down to onMove with codes 1 and
 * 2, and OK clears both names. The menu also sends -1 and -2 for top and bottom, and its last
 * entry, if there is one, toggles privacy.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ListModeItemContent(
    private val items: List<Pair<String, List<Item>>>,
    private val provider: Boolean,
    private val floating: MutableState<String?>,
    private val ctx: Context,
    private val firstFocus: FocusRequester,
    private val onMove: ((String, Int) -> Unit)?,
    private val coroutineScope: CoroutineScope,
    private val previewState: LazyGridState,
    private val onPick: ((String, List<Item>, Int) -> Unit)?,
    private val sort: Int,
    private val sel: MutableIntState,
    private val movedName: MutableState<String?>,
    private val firstPreview: FocusRequester,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i comes from the lazy list, so it must be below items.size.
        val pair = items[i]
        val menu = remember { mutableStateOf(false) }
        val name = pair.first
        // The stack built here is what onPick receives. Top entries keep their cards as given, and
        // every other category passes through StalkerMore.withAdded.
        val stack = if (isTopEntry(name)) pair.second else {
            StalkerMore.withAdded(name, pair.second)
        }
        // Lifting a row only sets floating. The key handler below is attached on the next
        // composition, once grabbed reads true.
        val grabbed = floating.value == name
        // Only a provider's own categories can be made private; the kind is read from
        // the category's first card.
        val kind = if (provider && !isTopEntry(name)) pair.second.firstOrNull()?.kind else null
        Box(contentAlignment = Alignment.TopStart) {
            // The callbacks passed select this row, launch focusPreview to move focus into the
            // preview grid, and open the menu. The menu callback is null for top entries and for
            // rows with neither moves nor privacy. The pick callback is ignored while the row is
            // held.
            CatListRow(
                name,
                // How many titles the category really holds; falls back to the loaded list.
                StalkerMore.total(
                    ctx,
                    name,
                    pair.second.firstOrNull()?.kind?.let { setOf(it) }.orEmpty(),
                ) ?: stack.size,
                i == sel.intValue,
                // Only the selected row carries the focus handle.
                Modifier
                    .then(if (i == sel.intValue) Modifier.focusRequester(firstFocus) else Modifier)
                    .then(
                        if (grabbed && onMove != null) Modifier.onPreviewKeyEvent { ev ->
                            // A held category: Up/Down move it, OK sets it down.
                            if (ev.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            when (ev.key) {
                                // Returning true consumes the key, so focus stays on the held row
                                // instead of moving to a neighbour.
                                Key.DirectionUp -> {
                                    movedName.value = name
                                    onMove?.invoke(name, 1)
                                    true
                                }
                                Key.DirectionDown -> {
                                    movedName.value = name
                                    onMove?.invoke(name, 2)
                                    true
                                }
                                // Clearing floating removes grabbed, and with it this handler, on
                                // recomposition.
                                Key.DirectionCenter, Key.Enter -> {
                                    movedName.value = null
                                    floating.value = null
                                    true
                                }
                                else -> false
                            }
                        } else Modifier,
                    ),
                { sel.intValue = i },
                { coroutineScope.launch { focusPreview(previewState, firstPreview) } },
                if ((onMove == null && kind == null) || isTopEntry(name)) null else ({ menu.value = true }),
                grabbed,
                { if (!grabbed) onPick?.invoke(name, stack, sort) },
            )
            // The move labels come first in the menu, so an index below their count maps back to a
            // label through getOrNull. With onMove null, only the privacy entry can appear.
            val moveOptions = if (onMove != null) {
                listOf(
                    "Move with Up/Down",
                    "Move up",
                    "Move down",
                    "Move to top",
                    "Move to bottom",
                )
            } else {
                emptyList()
            }
            if (menu.value) {
                // The privacy label reflects the current state from PrivateCats, so the same entry
                // either sets or clears it.
                val options = moveOptions + listOfNotNull(
                    if (kind != null) {
                        if (PrivateCats.isPrivate(kind, name)) "No longer private"
                        else "Make private"
                    } else null
                )
                // The menu is closed before the action runs, so a lift or a move always starts
                // from a dismissed popup.
                OptionPopup(options, -1, { menu.value = false }) { idx ->
                    menu.value = false
                    // For example, with onMove set, idx 2 gives "Move down" and calls onMove(name,
                    // 2). idx 5 is past the five labels, so getOrNull returns null and the privacy
                    // toggle runs.
                    when (moveOptions.getOrNull(idx)) {
                        "Move with Up/Down" -> {
                            // lift the row: ↑/↓ re-order it
                            movedName.value = name
                            floating.value = name
                        }
                        "Move up" -> onMove?.invoke(name, 1)
                        "Move down" -> onMove?.invoke(name, 2)
                        "Move to top" -> onMove?.invoke(name, -1)
                        "Move to bottom" -> onMove?.invoke(name, -2)
                        // This branch is reached only by the privacy entry, which exists only when
                        // kind is non-null.
                        null -> if (kind != null) PrivateCats.toggle(ctx, kind, name)
                    }
                }
            }
        }
    }
}
