/*
 * Wraps PlayerScreenGestures.onTap as an (Offset) -> Unit tap callback. It binds the player, the
 * screen's state holders and two plain sizes once, then adds the tap position as the last argument
 * on each call. The holders are passed as objects, so anything onTap writes lands in the caller's
 * state.
 */
package com.gallera.stream

import androidx.compose.ui.geometry.Offset

class PointerSeekHandler(
    private val pointerScope: androidx.compose.ui.input.pointer.PointerInputScope,
    private val player: androidx.media3.exoplayer.ExoPlayer,
    private val durationMs: Long,
    private val position: androidx.compose.runtime.MutableLongState,
    private val dragging: androidx.compose.runtime.MutableState<Boolean>,
    private val widthPx: Int,
    private val controls: androidx.compose.runtime.MutableState<Boolean>,
    private val ctx: android.content.Context,
    private val panel: androidx.compose.runtime.MutableState<com.gallera.stream.Panel>,
    private val panelParent: androidx.compose.runtime.MutableState<com.gallera.stream.Panel>,
    private val showGuide: androidx.compose.runtime.MutableState<Boolean>,
    private val showCats: androidx.compose.runtime.MutableState<Boolean>,
    private val showChannels: androidx.compose.runtime.MutableState<Boolean>,
    private val bannerTick: androidx.compose.runtime.MutableIntState,
    private val interact: androidx.compose.runtime.MutableLongState,
    private val lastBackAt: androidx.compose.runtime.MutableLongState,
    private val scrubTarget: androidx.compose.runtime.MutableLongState,
    private val lastEventAt: androidx.compose.runtime.MutableLongState,
    private val cur: androidx.compose.runtime.MutableState<com.gallera.stream.Item?>,
    private val zapSrc: androidx.compose.runtime.MutableState<com.gallera.stream.Item?>,
    private val bannerIndex: androidx.compose.runtime.MutableIntState,
    private val lastChId: androidx.compose.runtime.MutableState<String?>
) : (Offset) -> Unit {
    // durationMs and widthPx are copied at construction, so a handler built before a duration or
    // width change keeps forwarding the old numbers; build a new handler when they change.
    override fun invoke(offset: Offset) {
        // The result of onTap is returned unchanged; the callback yields no value.
        return PlayerScreenGestures.onTap(
            pointerScope,
            player,
            durationMs,
            position,
            dragging,
            widthPx,
            controls,
            ctx,
            panel,
            panelParent,
            showGuide,
            showCats,
            showChannels,
            bannerTick,
            interact,
            lastBackAt,
            scrubTarget,
            lastEventAt,
            cur,
            zapSrc,
            bannerIndex,
            lastChId,
            offset
        )
    }
}
