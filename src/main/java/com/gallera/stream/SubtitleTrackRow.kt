package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.common.Player

/** One row of the Subtitles panel: a [PPanelRow] whose click applies the
 *  clicked subtitle/CC track via [TrackDisableAndSelectAction].
 *  [subsSel] counts "Off" as position 0, so this row matches it at idx + 1;
 *  while [subsOff] is set no track row shows as selected. */
private class SubtitleTrackRow(
    private val items: List<TrackOpt>,
    private val subsOff: Boolean,
    private val subsSel: Int,
    private val subsFocus: FocusRequester,
    private val player: Player,
    private val onChanged: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        val opt = items[idx]
        // Keyed on player, opt and onChanged, so the handler is rebuilt only when one of them
        // changes.
        val click = remember(player, opt, onChanged) { TrackDisableAndSelectAction(player, opt, onChanged) }
        PPanelRow(
            label = opt.label, selected = opt.selected && !subsOff,
            modifier = if (subsSel == idx + 1) Modifier.focusRequester(subsFocus) else Modifier,
            onClick = click,
        )
    }
}
