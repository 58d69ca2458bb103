/*
 * A no-argument callback that passes the captured Context and key g to CatFavs.toggle each time it
 * is invoked.
 */
package com.gallera.stream

import android.content.Context

internal class ChannelOverlayToggleFavourite(
    private val ctx: Context,
    private val g: String,
) : () -> Unit {

    fun toggleFavourite() {
        CatFavs.toggle(ctx, g)
    }

    override fun invoke() {
        toggleFavourite()
    }
}
