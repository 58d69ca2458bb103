package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.common.Player

/** One row of the Audio (Sound) panel: a [PPanelRow] whose click applies the
 *  clicked track via [TrackSelectOverrideAction]. The first row holds [audioFocus]. */
private class AudioTrackRow(
    private val items: List<TrackOpt>,
    private val audioFocus: FocusRequester,
    private val player: Player,
    private val onChanged: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        // An idx outside items throws IndexOutOfBoundsException here.
        val opt = items[idx]
        // Keyed on player, opt and onChanged, so the handler is rebuilt only when one of them
        // changes.
        val click = remember(player, opt, onChanged) { TrackSelectOverrideAction(player, opt, onChanged) }
        PPanelRow(
            label = opt.label, selected = opt.selected,
            modifier = if (idx == 0) Modifier.focusRequester(audioFocus) else Modifier,
            onClick = click,
        )
    }
}
