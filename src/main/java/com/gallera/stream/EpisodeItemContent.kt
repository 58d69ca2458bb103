/*
 * Renders one episode row of a grouped episode list from the row's position in the current group.
 * The constructor carries state shared by every row: group and season lists, scroll states, focus
 * requesters, and the arrays and mutable states that row actions write back to. invoke builds a
 * single row from it. Each call resolves the episode, its metadata, quality choice and saved
 * progress, builds remembered key, focus, resume, download and play handlers, and passes all of it
 * to EpisodeRow.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import kotlinx.coroutines.CoroutineScope

// Content of one episode row in the detail screen's episode list.
class EpisodeItemContent(
    private val items: List<Episode>,
    private val group: EpisodeLogic.Group?,
    private val progress: Map<String, ResumeLogic.EpPos>,
    private val groups: List<EpisodeLogic.Group>,
    private val gi: Int,
    private val targetIdx: IntArray,
    private val anchorState: MutableIntState,
    private val seasons: List<EpisodeLogic.Group>,
    private val seasonState: MutableIntState,
    private val enterAtEnd: BooleanArray,
    private val startFirst: BooleanArray,
    private val scope: CoroutineScope,
    private val seasonRowState: LazyListState,
    private val groupRowState: LazyListState,
    private val epFocusIdx: IntArray,
    private val focusedIdxState: MutableIntState,
    private val ctx: Context,
    private val item: Item,
    private val resumeSE: Pair<Int, Int>?,
    private val progVerState: MutableIntState,
    private val onPlay: (Item, LinkResult, Long) -> Unit,
    private val epMetas: List<EpMeta>,
    private val qCap: Int,
    private val prefQState: MutableState<Int>,
    private val prefLangState: MutableState<String?>,
    private val prefLabelState: MutableState<String?>,
    private val epReqs: HashMap<Int, FocusRequester>,
    private val refocusEpState: MutableState<Boolean>,
    private val seasonReq: FocusRequester,
    private val groupReq: FocusRequester,
) {
    /**
     * Called once per lazy list item, where i indexes items, the episodes of the current group.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        i: Int,
    ) {
        val ep = items[i]
        // Turns the in-group index into a position across all episodes: with group.from = 20 and i
        // = 3, epIdx is 23, and with no group it stays i. Focus requesters and the focus action
        // are keyed by this value.
        val epIdx = i + (group?.from ?: 0)
        val meta = metaOf(group, epMetas, ep)
        val q = EpisodePick.pick(qCap, prefQState.value, prefLangState.value, prefLabelState.value, ep)
        // Progress is looked up by season and episode number, so an episode with no saved entry
        // gets a null position.
        val prog = progress[ResumeLogic.key(ep.season, ep.num)]
        val epReq = episodeFocusRequester(epReqs, epIdx)
        // The key handler is remembered against the listed keys, so it is rebuilt only when one of
        // them changes, such as the row index i.
        val epRowFocusModifier = Modifier
            .focusRequester(epReq)
            .onPreviewKeyEvent(
                remember(
                    groups, gi, targetIdx, anchorState, seasons, seasonState, enterAtEnd,
                    startFirst, scope, seasonRowState, i, groupRowState,
                ) {
                    episodeRowKeyHandler(
                        groups, gi, i, targetIdx, anchorState, refocusEpState,
                        seasons, enterAtEnd, startFirst, seasonState, scope,
                        seasonRowState, seasonReq, groupRowState, groupReq,
                    )
                },
            )
        // Remembering keeps the same callback across recompositions until the index or the shared
        // focus state changes.
        val onFocusClick = remember(epFocusIdx, epIdx, focusedIdxState) {
            episodeFocusAction(epFocusIdx, epIdx, focusedIdxState)
        }
        val onResumeClick = remember(ep, progress, ctx, item, resumeSE, progVerState) {
            episodeResumeAction(ep, progress, ctx, item, resumeSE, progVerState)
        }
        // This entry supplies the key used to read live download progress from DownloadStore for
        // the row.
        val epDl = episodeDownloadItem(item, ep)
        val onDlClick = remember(ctx, item, ep, q) {
            episodeDownloadAction(ctx, item, ep, q)
        }
        // q is a remember key here and for the download action, so a change in preferred quality
        // rebuilds both actions with the new pick.
        val onPlayClick = remember(ctx, item, ep, onPlay, q) {
            episodePlayAction(ctx, item, ep, onPlay, q)
        }
        EpisodeRow(
            ep = ep,
            meta = meta,
            quality = q,
            pos = prog,
            focusModifier = epRowFocusModifier,
            onFocused = onFocusClick,
            onResume = onResumeClick,
            downloadProgress = DownloadStore.progress[DownloadLogic.keyFor(epDl)],
            onDownload = onDlClick,
            onClick = onPlayClick,
        )
    }
}
