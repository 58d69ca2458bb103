/*
 * Click action that turns the text track type back on, sets the chosen track as the selection for
 * its type, and then calls onChanged.
 */
package com.gallera.stream

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

class TrackDisableAndSelectAction(
    private val player: Player,
    private val t: TrackOpt,
    private val onChanged: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val params = player.trackSelectionParameters as DefaultTrackSelector.Parameters
        // Text tracks are re-enabled so the chosen subtitle plays even if text had been disabled.
        // The override replaces any earlier override for the same track type.
        val newParams = params.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            .setOverrideForType(
                TrackSelectionOverride(t.group.mediaTrackGroup, t.idx),
            )
            .build()
        player.trackSelectionParameters = newParams
        onChanged()
    }
}
