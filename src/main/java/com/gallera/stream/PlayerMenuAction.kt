/*
 * Runs one player-menu entry, chosen by its numeric id, when the object is invoked as a function.
 * Most ids open a sub-panel through the shared panel states or flip a stored setting in
 * AppSettings or DualPrefs. Ids 9, 20 and 23 change what plays in the main or second view, and any
 * unlisted id hands the stream to an outside app.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/** Activates the player menu entry at index [i] according to its id. */
internal class PlayerMenuAction(
    private val i: Int,
    private val entry: MenuEntry,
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
    private val resolvedUrl: MutableState<String>
) : () -> Unit {
    /**
     * Delegates to the top-level openPanel with Panel.MENU passed after the target, which updates
     * the shared lastPanel, focusSeek, panelParent and panel states.
     */
    private fun openPanel(target: Panel) {
        com.gallera.stream.openPanel(lastPanel, focusSeek, panelParent, panel, target, Panel.MENU)
    }

    private fun closePanels() {
        panel.value = Panel.NONE
        panelParent.value = Panel.NONE
    }

    override fun invoke() {
        menuSel.intValue = i
        when (entry.id) {
            13 -> {
                with(AppSettings) { setAutoOutro(ctx, !autoSkipOutro) }
            }
            30 -> openPanel(Panel.SUBDELAY)
            31 -> openPanel(Panel.AVDELAY)
            0 -> openPanel(Panel.STEP)
            1 -> openPanel(Panel.SUBSTYLE)
            2 -> openPanel(Panel.QUALITY)
            3 -> openPanel(Panel.SPEED)
            4 -> openPanel(Panel.ASPECT)
            5 -> {
                // setPlayerExtra writes all four flags together, so the current values are passed
                // back and only autoNext is negated; entry 6 negates showEndTime in the same way.
                with(AppSettings) { setPlayerExtra(ctx, !autoNext, hideSec, showEndTime, autoSkipIntro) }
            }
            6 -> {
                with(AppSettings) { setPlayerExtra(ctx, autoNext, hideSec, !showEndTime, autoSkipIntro) }
            }
            8 -> openPanel(Panel.SLEEP)
            9 -> {
                closePanels()
                lastChannel(zapSrc, lastChId, ctx, cur, showChannels, showCats, showGuide, controls, bannerTick)
            }
            10 -> openPanel(Panel.CLOCK)
            11 -> techOn.value = !techOn.value
            20 -> {
                // Acts as a toggle: an existing second view is removed; otherwise pick mode
                // starts, the panels and controls are hidden, and the channel list opens to choose
                // the second item.
                if (second.value != null) {
                    second.value = null
                } else {
                    pickSecond.value = true
                    closePanels()
                    controls.value = false
                    openChannels(curItem, focusedCh, showCats, playCat, chanCat, showChannels)
                }
            }
            // Flips split between 0 and 1, since 1 - 0 = 1 and 1 - 1 = 0.
            21 -> DualPrefs.set(ctx, split = 1 - DualPrefs.split)
            22 -> DualPrefs.set(ctx, audioSecond = !DualPrefs.audioSecond)
            23 -> {
                // Swap: the current item goes to the second view, the second one starts playing here
                val p2 = second.value
                val p1 = curItem
                // Runs only when both views hold an item; the current item is stored as second
                // before switchTo starts p2 in the main view.
                if (p2 != null && p1 != null) {
                    second.value = p1
                    closePanels()
                    switchTo(ctx, cur, lastChId, zapSrc, showChannels, showCats, showGuide, controls, bannerTick, p2, zapSrc.value)
                }
            }
            // Cycles through the size indexes and wraps to 0; with three sizes, (2 + 1) % 3 = 0.
            // Entry 25 cycles the corners the same way.
            24 -> DualPrefs.set(ctx, size = (DualPrefs.size + 1) % DualPrefs.SIZES.size)
            25 -> DualPrefs.set(ctx, corner = (DualPrefs.corner + 1) % DualPrefs.CORNER_NAMES.size)
            else -> {
                // Playback is paused before the hand-off; the resolved URL is preferred, and an
                // empty one falls back to the current item's URL.
                player.playWhenReady = false
                val resolved = resolvedUrl.value
                openExternal(ctx, if (resolved.isEmpty()) cur.value.url else resolved, cur.value.title)
                closePanels()
            }
        }
    }
}
