/*
 * Handles taps on the player surface, and every tap stamps the interaction time. A double tap is
 * mapped to a direction by its horizontal position, then plays or pauses, seeks, moves through the
 * live timeshift or zaps channels. A single tap shows or hides the controls. All results go
 * through the shared Compose states and the helper functions passed in.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

/**
 * Player surface taps. A double tap acts by screen third (left = -1, centre = 0, right = +1);
 * a single tap toggles the controls when nothing else is open.
 */
internal class PlayerTapHandler(
    private val player: ExoPlayer,
    private val step: Long,
    private val interact: MutableLongState,
    private val cur: MutableState<NowPlaying>,
    private val curIdx: Int,
    private val zapSrc: MutableState<List<Item>>,
    private val ctx: Context,
    private val lastChId: MutableState<String?>,
    private val showChannels: MutableState<Boolean>,
    private val showCats: MutableState<Boolean>,
    private val showGuide: MutableState<Boolean>,
    private val controls: MutableState<Boolean>,
    private val bannerTick: MutableIntState,
    private val scrubTarget: MutableLongState,
    private val scrubStart: MutableLongState,
    private val scrubStamp: MutableLongState,
    private val lastStepT: MutableLongState,
    private val panel: MutableState<Panel>,
    private val miniBar: MutableState<Boolean>,
    private val miniTick: MutableIntState,
    private val flash: MutableState<Flash?>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Example: a width of 900 gives a third of 300, so x = 100 is -1, x = 450 is 0 and x = 700
        // is +1; points exactly at 300 or 600 count as centre.
        detectTapGestures(
            onDoubleTap = { off ->
                interact.longValue = System.currentTimeMillis()
                val third = size.width / 3f
                val direction = if (off.x < third) -1 else if (off.x > third * 2f) 1 else 0
                if (Boomer.enabled) { // side taps zap on a live channel; a centre tap does nothing (no play/pause, no seek)
                    if (direction != 0 && cur.value.live) {
                        zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, direction)
                    }
                    return@detectTapGestures
                }
                when {
                    // Cases are checked in order: a centre tap always toggles play; on-demand
                    // content seeks by step; live content seeks within the timeshift when it is
                    // active and otherwise zaps to a neighbouring channel.
                    direction == 0 -> togglePlay(player)
                    !cur.value.live -> stepSeek(
                        step, player, scrubTarget, scrubStart, scrubStamp, lastStepT,
                        controls, panel, miniBar, miniTick, direction
                    )
                    // The flash label uses whole seconds by integer division, so a step of 10000
                    // shows "+10 s" and a step of 15500 shows "+15 s".
                    LiveTimeshift.active -> { LiveTimeshift.seekBy(player, direction * step); flash.value = Flash(if (direction < 0) PIcon.Replay else PIcon.Forward, (if (direction < 0) "−" else "+") + "${step / 1000L} s") }
                    else -> zap(curIdx, zapSrc, ctx, cur, lastChId, showChannels, showCats, showGuide, controls, bannerTick, direction)
                }
            },
            onTap = {
                interact.longValue = System.currentTimeMillis()
                if (!Boomer.enabled && panel.value == Panel.NONE && !showChannels.value && !showGuide.value) {
                    // In Boomer mode, or over an open panel, channel list or guide, a single tap
                    // only updates the interaction time and leaves the controls as they are.
                    controls.value = !controls.value
                }
            }
        )
    }
}
