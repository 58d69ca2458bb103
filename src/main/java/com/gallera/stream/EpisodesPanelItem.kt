/*
 * Renders one row of an episode list inside a lazy list. Rows with no episode show a column
 * header, using an empty title when the header is null. Episode rows show a selectable panel row
 * that is marked as playing at curIdx and hands its episode to onPick when clicked. Each episode
 * row's focus requester is stored in the shared reqs map, which the optional key handler receives.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import kotlinx.coroutines.CoroutineScope

class EpisodesPanelItem(
    private val items: List<EpRow>,
    private val focusIdx: Int,
    private val focus: FocusRequester,
    private val reqs: HashMap<Int, FocusRequester>,
    private val curIdx: Int,
    private val isLong: Boolean,
    private val starts: List<Int>,
    private val scope: CoroutineScope,
    private val st: LazyListState,
    private val onPick: (Episode) -> Unit
) {
    
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index]
        when {
            row.ep == null -> PColumnHeader(
                row.header.orEmpty(),
            )
            else -> {
                val ep = row.ep
                // The row at focusIdx uses the caller's focus requester so it can be focused from
                // outside. Any other episode row gets a requester created on its first render and
                // reused afterwards.
                val req = if (index == focusIdx) focus else reqs.getOrPut(index) { FocusRequester() }
                if (index == focusIdx) reqs[index] = focus
                val sc = this.scope
                PPanelRow(
                    label = "Episode ${ep.num}",
                    selected = index == curIdx,
                    modifier = Modifier.focusRequester(req).then(
                        if (isLong) Modifier.onPreviewKeyEvent(remember(starts, index, sc, st, reqs) { EpisodesKeyHandler(starts, index, sc, st, reqs) }) else Modifier
                    ),
                    value = if (index == curIdx) "playing" else null,
                    onClick = remember(onPick, ep) { EpisodePickAction(onPick, ep) },
                )
            }
        }
    }
}
