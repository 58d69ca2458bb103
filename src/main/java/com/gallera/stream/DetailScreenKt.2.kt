package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun detailScreenFullDoJump(
    it: Item,
    context: Context,
    target: IntArray,
    seasonAt: IntArray,
    epsOfSeason: List<Episode>,
    jumpEp: MutableState<String>,
    jumping: MutableState<Boolean>,
    selSeason: MutableIntState,
    jumpTrigger: MutableState<Boolean>,
    redAnim: MutableIntState,
    epBumpTick: MutableIntState
) {
    // Non-numeric or blank input returns here, so the jump field stays open and keeps its text;
    // surrounding spaces are ignored, so " 12 " jumps to 12.
    val wanted = detailScreenFullLambda149(jumpEp).trim().toIntOrNull() ?: return
            // The field is closed and cleared before the episode is looked up, so an episode that
            // cannot be found still ends the jump input.
            detailScreenFullLambda147(jumping, false)
            detailScreenFullLambda150(jumpEp, "")
            val loc = com.gallera.stream.EpisodeLogic.locate(it.episodes, detailScreenFullLambda47(selSeason), wanted)
            if (loc == null) {
                // The count in this message is every episode of the item across all seasons, not
                // just the selected one.
                android.widget.Toast.makeText(context, Lang.tr("Es gibt nur " + it.episodes.size + " Folgen"), android.widget.Toast.LENGTH_SHORT).show()
                return
            }
            val (s, n) = loc
            // A number in another season switches the season; a number in the current season only
            // moves within the already loaded list.
            if (s != detailScreenFullLambda47(selSeason)) {
                // target and seasonAt are single-element arrays used as mutable slots; they are
                // filled before selSeason and jumpTrigger change.
                target[0] = n
                val eps = it.episodes.filter { it.season == s }.sortedWith(compareBy { it.num })
                // The position is taken from that season's episodes sorted by number; if n is not
                // among them, indexOfFirst gives -1 and the position falls back to 0, e.g. season
                // numbers [1, 2, 5] with n = 5 give 2.
                seasonAt[0] = eps.indexOfFirst { it.num == n }.let { if (it < 0) 0 else it }
                detailScreenFullLambda48(selSeason, s)
                detailScreenFullLambda141(jumpTrigger, true)
                detailScreenFullLambda144(redAnim, detailScreenFullLambda143(redAnim) + 1)
            } else {
                // In the same season an unknown number gives idx < 0, and then nothing changes and
                // no message is shown.
                val idx = com.gallera.stream.EpisodeLogic.indexOfNum(epsOfSeason, n)
                if (idx >= 0) {
                    detailScreenFullLambda99(epBumpTick, idx)
                    seasonAt[0] = idx
                    detailScreenFullLambda141(jumpTrigger, true)
                    detailScreenFullLambda144(redAnim, detailScreenFullLambda143(redAnim) + 1)
                }
            }
}

/**
 * One FocusRequester per episode number, created on first request and returned again on later
 * calls, so every call for the same n gets the same requester.
 */
internal fun detailScreenFullEpReq(epReqs: HashMap<Int, androidx.compose.ui.focus.FocusRequester>, n: Int): androidx.compose.ui.focus.FocusRequester =
    epReqs.getOrPut(n) { androidx.compose.ui.focus.FocusRequester() }

internal fun detailScreenFullFocusActiveGroup(
    scope: kotlinx.coroutines.CoroutineScope,
    listState: LazyListState,
    gi: Int,
    firstItemReq: FocusRequester
) {
    // focusGroupSuspend is a suspend function, so it runs in a coroutine on the given scope, and
    // this function returns without waiting for it.
    scope.launch {
        com.gallera.stream.focusGroupSuspend(listState, gi, firstItemReq)
    }
}

internal fun detailScreenFullFocusActiveSeason(
    scope: kotlinx.coroutines.CoroutineScope,
    listState: LazyListState,
    seasons: List<Int>,
    selectedSeason: MutableIntState,
    firstEpReq: FocusRequester
) {
    // Launched in the same way; the selected season is passed as state, not as a fixed value.
    scope.launch { com.gallera.stream.focusSeasonSuspend(listState, seasons, selectedSeason, firstEpReq) }
}

private fun detailScreenFullLambda102(
    epMetaBySeason: MutableState<Map<Int, List<EpMeta>>>
): Map<Int, List<EpMeta>> {
    return epMetaBySeason.value
}

private fun detailScreenFullLambda103(
    epMetaBySeason: MutableState<Map<Int, List<EpMeta>>>,
    value: Map<Int, List<EpMeta>>
) {
    epMetaBySeason.value = value
}

private fun detailScreenFullLambda105(resetArmed: MutableState<Boolean>): Boolean {
    return resetArmed.value
}

private fun detailScreenFullLambda106(
    resetArmed: MutableState<Boolean>,
    value: Boolean
) {
    resetArmed.value = value
}

internal fun detailScreenFullLambda112(capReached: MutableState<Boolean>): Boolean {
    return capReached.value
}

private fun detailScreenFullLambda113(
    capReached: MutableState<Boolean>,
    value: Boolean
) {
    capReached.value = value
}

internal fun detailScreenFullLambda115(atMax: MutableState<Boolean>): Boolean {
    return atMax.value
}

private fun detailScreenFullLambda116(
    atMax: MutableState<Boolean>,
    value: Boolean
) {
    atMax.value = value
}

internal fun detailScreenFullLambda119(capArmed: MutableState<Boolean>): Boolean {
    return capArmed.value
}

internal fun detailScreenFullLambda120(
    capArmed: MutableState<Boolean>,
    value: Boolean
) {
    capArmed.value = value
}

internal fun detailScreenFullLambda126(atMaxRef: MutableState<Boolean>): Boolean {
    return atMaxRef.value
}

private fun detailScreenFullLambda127(
    atMaxRef: MutableState<Boolean>,
    value: Boolean
) {
    atMaxRef.value = value
}

internal fun detailScreenFullLambda129(archived: MutableState<Boolean>): Boolean {
    return archived.value
}

private fun detailScreenFullLambda130(
    archived: MutableState<Boolean>,
    value: Boolean
) {
    archived.value = value
}

internal fun detailScreenFullLambda137(redAnim: MutableIntState): Int {
    return redAnim.intValue
}

internal fun detailScreenFullLambda138(redAnim: MutableIntState, value: Int) {
    redAnim.intValue = value
}

internal fun detailScreenFullLambda140(jumpTrigger: MutableState<Boolean>): Boolean {
    return jumpTrigger.value
}

internal fun detailScreenFullLambda141(
    jumpTrigger: MutableState<Boolean>,
    value: Boolean
) {
    jumpTrigger.value = value
}

internal fun detailScreenFullLambda143(epBumpTick: MutableIntState): Int {
    return epBumpTick.intValue
}

internal fun detailScreenFullLambda144(epBumpTick: MutableIntState, value: Int) {
    epBumpTick.intValue = value
}

private fun detailScreenFullLambda146(jumping: MutableState<Boolean>): Boolean {
    return jumping.value
}

private fun detailScreenFullLambda147(
    jumping: MutableState<Boolean>,
    value: Boolean
) {
    jumping.value = value
}

private fun detailScreenFullLambda149(jumpEp: MutableState<String>): String {
    return jumpEp.value
}

private fun detailScreenFullLambda150(
    jumpEp: MutableState<String>,
    value: String
) {
    jumpEp.value = value
}

/**
 * True only while the first list item is the first visible one, whatever the scroll offset inside
 * that item.
 */
private fun detailScreenFullLambda160Lambda159(it: LazyListState): Boolean {
    return it.firstVisibleItemIndex == 0
}

private fun detailScreenFullLambda161(atTop: State<Boolean>): Boolean {
    return atTop.value
}

private fun detailScreenFullLambda163(yRotReady: MutableState<Boolean>): Boolean {
    return yRotReady.value
}

private fun detailScreenFullLambda164(
    yRotReady: MutableState<Boolean>,
    value: Boolean
) {
    yRotReady.value = value
}

private fun detailScreenFullLambda166(addPop: MutableState<Boolean>): Boolean {
    return addPop.value
}

private fun detailScreenFullLambda167(
    addPop: MutableState<Boolean>,
    value: Boolean
) {
    addPop.value = value
}

private fun detailScreenFullLambda169(mpreAllowed: MutableState<Boolean>): Boolean {
    return mpreAllowed.value
}

private fun detailScreenFullLambda170(
    mpreAllowed: MutableState<Boolean>,
    value: Boolean
) {
    mpreAllowed.value = value
}

private fun detailScreenFullLambda22(ended: MutableState<Boolean>): Boolean {
    return ended.value
}

private fun detailScreenFullLambda23(
    ended: MutableState<Boolean>,
    value: Boolean
) {
    ended.value = value
}

internal fun detailScreenFullLambda26(meta: MutableState<Meta?>): Meta? {
    return meta.value
}

private fun detailScreenFullLambda27(
    meta: MutableState<Meta?>,
    value: Meta?
) {
    meta.value = value
}

private fun detailScreenFullLambda29(showLoader: MutableState<Boolean>): Boolean {
    return showLoader.value
}

private fun detailScreenFullLambda30(
    showLoader: MutableState<Boolean>,
    value: Boolean
) {
    showLoader.value = value
}

private fun detailScreenFullLambda323Lambda173Lambda172Lambda171(
    hasHole: Boolean,
    it: GraphicsLayerScope
) {
    // The layer is hidden only when a trailer hole rectangle exists and this layer has no hole; in
    // every other case it is fully opaque.
    it.alpha = (if (com.gallera.stream.TrailerHole.rect != null && !hasHole) 0f else 1f)
}

// Inhalt der Detail-Liste: Kopf, Episoden-Bereich (nur Serien), Besetzung, Hinweise und Ähnliche Titel.
private fun detailScreenFullLambda323Lambda322Lambda321(
    item: Item,
    isMobile: Boolean,
    autoplay: Boolean,
    onBack: () -> Unit,
    playbackStarted: Boolean,
    headerState: MutableState<*>,
    headerState2: MutableState<*>,
    metaState: MutableState<Meta?>,
    scope: CoroutineScope,
    listState: LazyListState,
    headerState3: MutableState<*>,
    headerState4: MutableState<*>,
    headerState5: MutableState<*>,
    lang: String,
    entry: Entry?,
    headerFlag: Boolean,
    headerState6: MutableState<*>,
    headerState7: MutableState<*>,
    seasons: List<*>,
    progress: Pair<*, *>?,
    playRequester: FocusRequester,
    context: Context,
    onPlayEpisode: Function3<*, *, *, *>,
    selSeason: MutableIntState,
    episodesOfSeason: List<*>,
    epMeta: Map<*, *>,
    showEpisodes: Boolean,
    sharedState: MutableState<*>,
    sharedState2: MutableState<*>,
    sharedState3: MutableState<*>,
    headerState8: MutableState<*>,
    headerState9: MutableState<*>,
    count: Int,
    epIndex: MutableIntState,
    headerFlagState: State<*>,
    headerList: List<*>,
    headerList2: List<*>,
    headerList3: List<*>,
    headerList4: List<*>,
    headerList5: List<*>,
    credits: State<Credits?>,
    onOpenPerson: Function1<*, *>,
    paneProgress: Float,
    firstEpReq: FocusRequester,
    seasonRowState: LazyListState,
    seasonFlags: BooleanArray,
    seasonFlags2: BooleanArray,
    jumpTarget: IntArray,
    jumpSeasonIdx: IntArray,
    paneState: MutableState<*>,
    paneIntState: MutableIntState,
    paneList: List<*>,
    episodeListState: LazyListState,
    paneBase: Int,
    paneIntState2: MutableIntState,
    groupRowState: LazyListState,
    groups: List<*>,
    activeGroup: EpisodeLogic.Group?,
    groupItems: List<*>,
    epReqs: HashMap<Int, FocusRequester>,
    paneIntState3: MutableIntState,
    paneState2: MutableState<*>,
    paneState3: MutableState<*>,
    paneRequester: FocusRequester,
    paneState4: MutableState<*>,
    paneRequester2: FocusRequester,
    paneArray: IntArray,
    castRowState: LazyListState,
    rowKey: String,
    rowUpRequester: FocusRequester,
    similar: State<List<Item>>,
    similarRowState: LazyListState,
    onOpenItem: Function1<*, *>,
    listScope: LazyListScope
) {
    // The header item has no key; the items that follow do have keys.
    listScope.item {
        detailScreenFullLambda323Lambda322Lambda321Lambda272(
            isMobile, autoplay, onBack, playbackStarted, headerState, headerState2, metaState, scope, listState,
            headerState3, headerState4, headerState5, item, lang, entry, headerFlag, headerState6, headerState7,
            seasons, progress, playRequester, context, onPlayEpisode, selSeason, episodesOfSeason, epMeta,
            showEpisodes, sharedState, sharedState2, sharedState3, headerState8, headerState9, count, epIndex,
            headerFlagState, headerList, headerList2, headerList3, headerList4, headerList5, credits, onOpenPerson,
            this
        )
    }
    if (item.kind == Kind.SERIES) {
        // The episode pane exists only for series, and its key keeps its item state when the rows
        // above or below it change.
        listScope.item(key = "eppane") {
            detailScreenFullLambda323Lambda322Lambda321Lambda313(
                paneProgress, scope, listState, firstEpReq, seasonRowState, seasons, item, selSeason, seasonFlags,
                seasonFlags2, jumpTarget, jumpSeasonIdx, paneState, paneIntState, paneList, episodeListState,
                paneBase, paneIntState2, groupRowState, groups, activeGroup, groupItems, sharedState, sharedState2,
                sharedState3, epMeta, epReqs, paneIntState3, context, progress, epIndex, onPlayEpisode, paneState2,
                paneState3, paneRequester, paneState4, paneRequester2, paneArray, episodesOfSeason, count,
                this
            )
        }
    }
    // Credits are read once, so the null check and the cast row use the same value.
    val credits1 = detailScreenFullLambda33(credits)
    // If credits are loaded but the cast is empty, neither the cast row nor the error row is
    // shown.
    if (credits1 != null && credits1.cast.isNotEmpty()) {
        listScope.item(key = "cast") {
            DetailCastRow(credits1, castRowState, rowKey, rowUpRequester, item, onOpenPerson)
        }
    }
    if (detailScreenFullLambda33(credits) == null) {
        val meta = detailScreenFullLambda26(metaState)
        // A null meta counts as id 0, so the error row needs a positive tmdbId and a recorded
        // CreditsRepo error, on top of missing credits.
        if ((meta?.tmdbId ?: 0) > 0 && CreditsRepo.lastError != null) {
            listScope.item(key = "cerr") {
                DetailCreditsError()
            }
        }
    }
    // The similar titles row is only added when the list has at least one entry.
    if (detailScreenFullLambda35(similar).isNotEmpty()) {
        listScope.item(key = "similar") {
            DetailSimilarRow(similarRowState, rowKey, rowUpRequester, item, onOpenItem, similar)
        }
    }
    // The footer has no key and is only added while MetaRepo.enabled() returns true.
    if (MetaRepo.enabled()) {
        listScope.item {
            DetailMetaFooter()
        }
    }
}
