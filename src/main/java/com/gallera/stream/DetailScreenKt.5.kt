package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private fun toggleExpanded(s: MutableState<Boolean>) {
    // This reads the current value and writes its negation. It does not toggle atomically.
    setExpanded(s, !isExpanded(s))
}

private fun LazyListScope.groupItems(
    groups: List<EpisodeLogic.Group>,
    selected: Int,
    requester: FocusRequester,
    fromState: MutableIntState,
    from: IntArray,
) {
    itemsIndexed(groups) { index, group ->
        GroupChip(index, group, selected, requester, fromState, from)
    }
}

// The jump field only keeps digits, at most four of them.
private fun onJumpTextChange(state: MutableState<String>, s: String) {
    // For example, "ab12345" becomes "1234", and "x" becomes "".
    setYearText(state, s.filter { it.isDigit() }.take(4))
}

private fun jumpFromKeyboard(
    item: Item, context: Context, from: IntArray, jumpTo: IntArray, episodes: List<Episode>,
    jumpText: MutableState<String>, jumpOpen: MutableState<Boolean>, seasonState: MutableIntState,
    jumpStatus: MutableState<String>, groupState: MutableIntState, focusState: MutableIntState,
) {
    doJump(item, context, from, jumpTo, episodes, jumpText, jumpOpen, seasonState, jumpStatus, groupState, focusState)
}

private fun jumpFromButton(
    item: Item, context: Context, from: IntArray, jumpTo: IntArray, episodes: List<Episode>,
    jumpText: MutableState<String>, jumpOpen: MutableState<Boolean>, seasonState: MutableIntState,
    jumpStatus: MutableState<String>, groupState: MutableIntState, focusState: MutableIntState,
) {
    doJump(item, context, from, jumpTo, episodes, jumpText, jumpOpen, seasonState, jumpStatus, groupState, focusState)
}

/**
 * The text is cleared along with closing, so reopening the jump field starts empty.
 */
private fun closeJump(expanded: MutableState<Boolean>, jumpText: MutableState<String>) {
    setExpanded(expanded, false)
    setYearText(jumpText, "")
}

private fun LazyListScope.episodeItems(
    episodes: List<Episode>,
    group: EpisodeLogic.Group,
    progress: Map<String, Long>,
    tmdbEpisodes: List<EpMeta>,
    focusIndex: Int,
    jumpTo: IntArray,
    fromState: MutableIntState,
    seasons: List<Int>,
    seasonState: MutableIntState,
    slideBack: BooleanArray,
    slideForward: BooleanArray,
    scope: CoroutineScope,
    listState: LazyListState,
    seasonListState: LazyListState,
    from: IntArray,
    groupState: MutableIntState,
    context: Context,
    item: Item,
    resume: Pair<String, Long>?,
    focusedState: MutableIntState,
    onPlay: (Episode, Variant, Int) -> Unit,
    groups: List<EpisodeLogic.Group>,
    groupIndex: Int,
    quality: MutableState<String>,
    audio: MutableState<String>,
    subtitle: MutableState<String>,
    variantCache: HashMap<String, Variant>,
    jumpPending: MutableState<Boolean>,
    episodeRequester: FocusRequester,
    seasonRequester: FocusRequester,
) {
    itemsIndexed(episodes, key = { index, episode -> episodeKey(index, episode) }) { index, episode ->
        EpisodeRow(
            index, episode, group, progress, tmdbEpisodes, focusIndex, jumpTo, fromState, seasons, seasonState,
            slideBack, slideForward, scope, listState, seasonListState, from, groupState, context, item, resume,
            focusedState, onPlay, groups, groupIndex, quality, audio, subtitle, variantCache, jumpPending,
            episodeRequester, seasonRequester,
        )
    }
}

// Unique per list position, since the same season/number may appear more than once.
private fun episodeKey(index: Int, episode: Episode) = "e${episode.season}_${episode.num}_$index"

@Composable
private fun LazyItemScope.castRowItem(
    credits: Credits,
    listState: LazyListState,
    focusId: String?,
    castFr: FocusRequester,
    item: Item,
    onOpenPerson: (PersonRef) -> Unit,
) {
    CastRow(
        credits.cast,
        listState,
        if (focusId != null && focusId.startsWith("c:")) focusId.drop(2).toIntOrNull() else null,
        castFr,
    ) { p: Person ->
        DetailFocus.last[item.id] = "c:${p.id}"
        onOpenPerson(PersonRef(p.id, p.name, p.photo, item.id))
    }
}

@Composable
private fun LazyItemScope.similarRowItem(
    listState: LazyListState,
    focusId: String?,
    simFr: FocusRequester,
    item: Item,
    onOpen: (Item) -> Unit,
    similar: State<List<Item>>,
) {
    SimilarRow(
        "Similar titles in your playlist",
        similarOf(similar),
        listState,
        if (focusId != null && focusId.startsWith("s:")) focusId.drop(2) else null,
        simFr,
    ) { s: Item ->
        DetailFocus.last[item.id] = "s:${s.id}"
        onOpen(s)
    }
}

internal fun creditsOf(s: State<Credits>): Credits {
    return s.value
}

internal fun similarOf(s: State<List<Item>>): List<Item> {
    return s.value
}

internal fun selectedSeason(s: MutableIntState): Int = s.intValue

internal fun setSelectedSeason(s: MutableIntState, v: Int) {
    s.value = v
}

internal fun selectedGroup(s: MutableIntState): Int = s.intValue

internal fun setSelectedGroup(s: MutableIntState, v: Int) {
    s.value = v
}

private fun qualityOf(s: MutableState<String>): String = s.value

private fun setQuality(s: MutableState<String>, v: String) {
    s.value = v
}

private fun audioOf(s: MutableState<String>): String = s.value

private fun setAudio(s: MutableState<String>, v: String) {
    s.value = v
}

private fun subtitleOf(s: MutableState<String>): String = s.value

private fun setSubtitle(s: MutableState<String>, v: String) {
    s.value = v
}

private fun itemsOf(s: State<List<Item>>): List<Item> {
    return s.value
}

private fun tmdbSeasonsOf(s: State<List<EpisodeLogic.TmdbSeason>>): List<EpisodeLogic.TmdbSeason> {
    return s.value
}

private fun fromOf(s: MutableIntState): Int = s.intValue

internal fun setFrom(s: MutableIntState, v: Int) {
    s.value = v
}

// Looks up by the TMDB number first; groups with an offset also accept the playlist's own number.
internal fun metaOf(g: EpisodeLogic.Group?, tmdb: List<EpMeta>, ep: Episode): EpMeta? {
    // There is no metadata without a group or when the group has no TMDB season (a negative
    // value).
    if (g == null) return null
    if (g.tmdbSeason < 0) return null
    val tmdbNum = EpisodeLogic.tmdbNum(g, ep.num)
    return tmdb.firstOrNull { it.num == tmdbNum }
        ?: if (g.offset > 0) tmdb.firstOrNull { it.num == ep.num } else null
}

internal fun pick(
    index: Int,
    quality: MutableState<String>,
    audio: MutableState<String>,
    subtitle: MutableState<String>,
    episode: Episode,
): Variant {
    // The list position is passed along with the current quality, audio and subtitle choices.
    return pickVariant(episode, qualityOf(quality), audioOf(audio), subtitleOf(subtitle), index)
}

private fun saveVariant(
    context: Context,
    item: Item,
    quality: MutableState<String>,
    audio: MutableState<String>,
    subtitle: MutableState<String>,
) {
    // Choices are stored per item id, so each title keeps its own preferences.
    VariantPref.set(context, item.id, qualityOf(quality), audioOf(audio), subtitleOf(subtitle))
}

// Steps to the neighbouring group; past either end it moves to the neighbouring season instead.
internal fun switchGroup(
    current: Int,
    groups: List<EpisodeLogic.Group>,
    from: IntArray,
    fromState: MutableIntState,
    jumpPending: MutableState<Boolean>,
    seasons: List<Int>,
    slideBack: BooleanArray,
    slideForward: BooleanArray,
    seasonState: MutableIntState,
    step: Int,
) {
    // Only a target inside the group list moves within the season. Anything past either end,
    // including an empty list, falls through to the season change.
    val target = current + step
    if (target >= 0 && target < groups.size) {
        val group = groups[target]
        // The array slot and the state hold the same start. Writing the array does not trigger
        // recomposition; writing the state does.
        from[0] = group.from
        setFrom(fromState, group.from)
        setJumpPending(jumpPending, true)
        return
    }
    switchSeason(seasons, slideBack, slideForward, from, seasonState, jumpPending, step)
}

private fun switchSeason(
    seasons: List<Int>,
    slideBack: BooleanArray,
    slideForward: BooleanArray,
    from: IntArray,
    seasonState: MutableIntState,
    jumpPending: MutableState<Boolean>,
    step: Int,
) {
    // If the selected season is not in the list, indexOf gives -1. A step of +1 then lands on the
    // first season, and a step of -1 gives -2, so nothing changes.
    val target = seasons.indexOf(selectedSeason(seasonState)) + step
    if (target >= 0 && target < seasons.size) {
        // For a non-zero step exactly one flag is set, which records the direction of the season
        // change.
        slideBack[0] = step < 0
        slideForward[0] = step > 0
        setSelectedSeason(seasonState, seasons[target])
        // The old group start does not apply to the new season, so it is reset to -1 rather than
        // to a group's start.
        from[0] = -1
        setJumpPending(jumpPending, true)
    }
}
