/*
 * Starts downloading episode ep of the item from the stream URL of the chosen variant v.
 */
package com.gallera.stream

import android.content.Context

internal class StartDownloadAction(
    private val ctx: Context,
    private val item: Item,
    private val ep: Episode,
    private val v: Variant,
): Function0<Unit> {
    override fun invoke() {
                startEpisodeDownload(ctx, item, ep, v.url)
            }
}
