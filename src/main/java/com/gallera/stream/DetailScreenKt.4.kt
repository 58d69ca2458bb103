package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextLayoutResult

private fun onPlayButtonFocusChanged(buttonFocused: MutableState<Boolean>, focusState: FocusState) {
    // hasFocus is also true when a child of the button holds focus.
    setButtonFocused(buttonFocused, focusState.hasFocus)
}

private fun onPlotTextLayout(
    textExpanded: MutableState<Boolean>,
    overflowing: MutableState<Boolean>,
    result: TextLayoutResult,
) {
    // Overflow is only measured while the text is collapsed.
    if (!isTextExpanded(textExpanded)) {
        // While expanded, the flag keeps the value measured in the collapsed layout instead of
        // being overwritten.
        setOverflowing(overflowing, result.hasVisualOverflow)
    }
}

private fun onPlotFocusChanged(rowFocused: MutableState<Boolean>, focusState: FocusState) {
    // isFocused is true only when this node itself holds focus, not a child.
    setRowFocused(rowFocused, focusState.isFocused)
}

private fun onPlotClick(textExpanded: MutableState<Boolean>) {
    setTextExpanded(textExpanded, !isTextExpanded(textExpanded))
}

private fun onActionsFocusChanged(focused: MutableState<Boolean>, focusState: FocusState) {
    setFocused(focused, focusState.hasFocus)
}

private fun onEpisodeSynopsisClick(synopsisOpen: MutableState<Boolean>) {
    setSynopsisOpen(synopsisOpen, !isSynopsisOpen(synopsisOpen))
}

private fun onResumeClick(context: Context, item: Item, entry: Entry, play: (String, String, Long) -> Unit) {
    val target = WatchStore.target(context, item, entry)
    // WatchStore.target's second value goes in play's URL slot and its first in the title slot.
    // Playback resumes from the saved entry.pos instead of 0.
    play(target.second, target.first, entry.pos)
}

private fun onPlayPrimary(
    url: String?,
    play: (String, String, Long) -> Unit,
    item: Item,
    episodes: List<Episode>,
    season: MutableIntState,
) {
    if (url != null) {
        val title = item.title
        // A series title gets the season and the first listed episode, e.g. season 2 with episode
        // 3 first gives "Title S2E3". An empty episode list falls back to E1.
        val suffix = if (item.kind == Kind.SERIES) {
            " S${currentSeason(season)}E${episodes.firstOrNull()?.num ?: 1}"
        } else {
            ""
        }
        // Primary playback always starts at position 0.
        play(url, title + suffix, 0L)
    }
}

private fun onPlaySecondary(
    url: String?,
    play: (String, String, Long) -> Unit,
    item: Item,
    episodes: List<Episode>,
    season: MutableIntState,
) {
    if (url != null) {
        val title = item.title
        val suffix = if (item.kind == Kind.SERIES) {
            " S${currentSeason(season)}E${episodes.firstOrNull()?.num ?: 1}"
        } else {
            ""
        }
        // This is the same title rule and zero start position as primary playback.
        play(url, title + suffix, 0L)
    }
}

private fun onToggleWatchlist(context: Context, item: Item) {
    Library.toggleWatch(context, item.id)
}

private fun onToggleFavorite(context: Context, item: Item) {
    Library.toggleFav(context, item.id)
}

private fun onSynopsisClick(synopsisOpen: MutableState<Boolean>) {
    setSynopsisOpen(synopsisOpen, !isSynopsisOpen(synopsisOpen))
}

private fun onTrailerClick(
    context: Context,
    item: Item,
    meta: MutableState<Meta?>,
    trailerDialogOpen: MutableState<Boolean>,
) {
    // With trailer preview on, the option dialog is skipped entirely.
    if (General.trailerPreview) {
        // trailerKey is null while meta has not loaded, and the null is passed on as is.
        openTrailer(context, loadedMeta(meta)?.trailerKey, item.title)
    } else {
        setTrailerDialogOpen(trailerDialogOpen, true)
    }
}

private fun onTrailerDialogDismiss(trailerDialogOpen: MutableState<Boolean>) {
    setTrailerDialogOpen(trailerDialogOpen, false)
}

private fun onTrailerOptionSelected(
    context: Context,
    item: Item,
    trailerDialogOpen: MutableState<Boolean>,
    qualityDialogOpen: MutableState<Boolean>,
    meta: MutableState<Meta?>,
    index: Int,
) {
    // The trailer dialog is closed first, so it is never left open under the quality dialog.
    setTrailerDialogOpen(trailerDialogOpen, false)
    // Option 0 leads to the quality dialog, and any other option opens the trailer directly.
    if (index == 0) {
        setQualityDialogOpen(qualityDialogOpen, true)
    } else {
        openTrailer(context, loadedMeta(meta)?.trailerKey, item.title)
    }
}

private fun onQualityDialogDismiss(qualityDialogOpen: MutableState<Boolean>) {
    setQualityDialogOpen(qualityDialogOpen, false)
}

private fun onOpenTrailer(context: Context, item: Item, meta: MutableState<Meta?>) {
    openTrailer(context, loadedMeta(meta)?.trailerKey, item.title)
}

private fun onOpenExternal(url: String?, context: Context, item: Item) {
    // A null URL makes this a no-op.
    if (url != null) {
        openExternal(context, url, item.title)
    }
}

private fun episodeUrl(
    index: Int,
    audioChoice: MutableState<String?>,
    videoChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    episode: Episode,
): String = pickVariant(index, audioChoice, videoChoice, subtitleChoice, episode).url

// Drops the continue-watching entry when the marked episodes include the one it points to
// (or always, for non-series items).
private fun dropResume(
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    item: Item,
    context: Context,
    episodeIds: Collection<Long>,
) {
    if (entry != null) {
        val key = if (continueKey != null) ResumeLogic.key(continueKey.first, continueKey.second) else null
        // For series, a null continueKey gives a null key, which no episode id matches, so the
        // entry stays. For other kinds, any existing entry is removed.
        if (item.kind != Kind.SERIES || key in episodeIds) {
            WatchStore.remove(context, item.id)
        }
    }
}

private fun seriesEpisodeUrl(
    index: Int,
    audioChoice: MutableState<String?>,
    videoChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    episode: Episode,
): String = pickVariant(index, audioChoice, videoChoice, subtitleChoice, episode).url

private fun isConfirmOpen(state: MutableState<Boolean>): Boolean = state.value

private fun setConfirmOpen(state: MutableState<Boolean>, open: Boolean) {
    state.value = open
}

private fun onConfirmOpen(confirmOpen: MutableState<Boolean>) {
    setConfirmOpen(confirmOpen, true)
}

private fun onConfirmSeason(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
    confirmOpen: MutableState<Boolean>,
) {
    toggleSeason(context, item, episodeIds, watched, entry, continueKey, progressTick)
    // The confirm dialog closes only after the toggle has run.
    setConfirmOpen(confirmOpen, false)
}

private fun onConfirmAll(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
    confirmOpen: MutableState<Boolean>,
) {
    toggleAll(context, item, episodeIds, watched, entry, continueKey, progressTick)
    setConfirmOpen(confirmOpen, false)
}

private fun onConfirmDismiss(confirmOpen: MutableState<Boolean>) {
    setConfirmOpen(confirmOpen, false)
}

private fun onSeasonToggle(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
) {
    toggleSeason(context, item, episodeIds, watched, entry, continueKey, progressTick)
}

private fun onEpisodeToggle(
    context: Context,
    item: Item,
    episodeId: Long,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
) {
    // The watched argument is the current state, so this inverts it. The continue-watching entry
    // is dropped only when marking as watched.
    EpProgress.mark(context, item.id, listOf(episodeId), !watched)
    if (!watched) {
        dropResume(entry, continueKey, item, context, listOf(episodeId))
    }
    // Bumped after the store write, so anything reading the tick sees progress that already
    // includes this change.
    setProgressTick(progressTick, getProgressTick(progressTick) + 1)
}

private fun onRemoveHistory(context: Context, item: Item) {
    History.remove(context, item.id)
}

private fun toggleAll(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
) {
    EpProgress.mark(context, item.id, episodeIds, !watched)
    if (!watched) {
        dropResume(entry, continueKey, item, context, episodeIds)
    }
    setProgressTick(progressTick, getProgressTick(progressTick) + 1)
}

private fun toggleSeason(
    context: Context,
    item: Item,
    episodeIds: List<Long>,
    watched: Boolean,
    entry: Entry?,
    continueKey: Pair<Int, Int>?,
    progressTick: MutableIntState,
) {
    EpProgress.mark(context, item.id, episodeIds, !watched)
    if (!watched) {
        dropResume(entry, continueKey, item, context, episodeIds)
    }
    setProgressTick(progressTick, getProgressTick(progressTick) + 1)
}

// In the selection handlers below, index 0 clears the choice.
private fun onSubtitleSelected(
    options: List<String>,
    subtitleChoice: MutableState<String?>,
    context: Context,
    item: Item,
    audioChoice: MutableState<String?>,
    videoChoice: MutableState<String?>,
    index: Int,
) {
    // The index must lie within options. options[0] itself is never stored.
    setSubtitleChoice(subtitleChoice, if (index == 0) null else options[index])
    // The choice is set before saving, so the saved selection includes the new value.
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

private fun onAudioSelected(
    options: List<String>,
    audioChoice: MutableState<String?>,
    context: Context,
    item: Item,
    videoChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    index: Int,
) {
    setAudioChoice(audioChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

private fun onAudioOptionSelected(
    options: List<String>,
    audioChoice: MutableState<String?>,
    context: Context,
    item: Item,
    videoChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    index: Int,
) {
    setAudioChoice(audioChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

private fun onVideoOptionSelected(
    options: List<String>,
    videoChoice: MutableState<String?>,
    context: Context,
    item: Item,
    audioChoice: MutableState<String?>,
    subtitleChoice: MutableState<String?>,
    index: Int,
) {
    setVideoChoice(videoChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

private fun onSubtitleOptionSelected(
    options: List<String>,
    subtitleChoice: MutableState<String?>,
    context: Context,
    item: Item,
    audioChoice: MutableState<String?>,
    videoChoice: MutableState<String?>,
    index: Int,
) {
    setSubtitleChoice(subtitleChoice, if (index == 0) null else options[index])
    saveSelection(context, item, audioChoice, videoChoice, subtitleChoice)
}

private fun onPersonClick(onPerson: (PersonRef) -> Unit, person: Person, item: Item) {
    // The reference carries the current item's id along with the person's data.
    onPerson(PersonRef(person.id, person.name, person.photo, item.id))
}
