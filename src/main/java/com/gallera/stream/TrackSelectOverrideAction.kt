/*
 * Click action that makes the player select the chosen track by replacing the override for that
 * track's type, then calls onChanged so the caller can refresh.
 */
package com.gallera.stream

import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

class TrackSelectOverrideAction(
    private val player: Player,
    private val t: TrackOpt,
    private val onChanged: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // Overrides the selection for this track's type with the chosen track.
        val params = player.trackSelectionParameters as DefaultTrackSelector.Parameters
        // Unlike the text variant, this leaves any disabled track types disabled.
        val newParams = params.buildUpon()
            .setOverrideForType(TrackSelectionOverride(t.group.mediaTrackGroup, t.idx))
            .build()
        player.trackSelectionParameters = newParams
        onChanged()
    }
}
