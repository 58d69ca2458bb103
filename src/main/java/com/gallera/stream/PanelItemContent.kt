/*
 * Builds one lazy-list row per index from the shared items list and passes that entry's label,
 * trailing text and chevron to PPanelRow. Only the row whose index equals focusAt gets the panel
 * FocusRequester. The click action receives every MutableState holder the caller owns, so a click
 * can change panel, playback and overlay state that other composables read.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.exoplayer.ExoPlayer

/**
 * Row content for the panel's lazy list: each row draws its entry as a PPanelRow and runs a
 * PlayerMenuAction on click.
 */
class PanelItemContent(
    private val items: List<MenuEntry>,
    private val focusAt: Int,
    private val panelFocus: FocusRequester,
    private val ctx: Context,
    private val curItem: Item?,
    private val player: ExoPlayer,
    private val menuSel: MutableIntState,
    private val lastPanel: MutableState<Panel>,
    private val focusSeek: MutableState<Boolean>,
    private val panelParent: MutableState<Panel>,
    private val panel: MutableState<Panel>,
    private val techOn: MutableState<Boolean>,
    private val zapSrc: MutableState<List<Item>>,
    private val lastChId: MutableState<String?>,
    private val cur: MutableState<NowPlaying>,
    private val showChannels: MutableState<Boolean>,
    private val showCats: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val controls: MutableState<Boolean>,
    private val bannerTick: MutableIntState,
    private val second: MutableState<Item?>,
    private val pickSecond: MutableState<Boolean>,
    private val focusedCh: MutableState<Item?>,
    private val playCat: MutableState<List<Item>>,
    private val chanCat: MutableState<String>,
    private val resolvedUrl: MutableState<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, i: Int) {
        val items_i = items[i]
        // Only the row at focusAt gets the panel's FocusRequester.
        val requester = if (i == focusAt) Modifier.focusRequester(panelFocus) else Modifier
        // The action is remembered per row and rebuilt only when the index, entry, context,
        // current item or player changes. The MutableState holders are not remember keys; they are
        // passed as holders, so the action reads and writes their current values without needing a
        // rebuild.
        val onClick = remember(i, items_i, ctx, curItem, player) {
            PlayerMenuAction(
                i, items_i, ctx, curItem, player, menuSel,
                lastPanel, focusSeek, panelParent, panel, techOn, zapSrc,
                lastChId, cur, showChannels, showCats, showGuide, controls,
                bannerTick, second, pickSecond, focusedCh, playCat, chanCat,
                resolvedUrl,
            )
        }
        // The positional false and null arguments are fixed for every row, so only the label,
        // focus modifier, trailing text, chevron and click action differ between rows.
        PPanelRow(
            items_i.label, false, requester, items_i.trailing, items_i.chevron, false, null, false,
            onClick,
        )
    }
}
