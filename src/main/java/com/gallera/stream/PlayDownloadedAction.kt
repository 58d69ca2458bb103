/*
 * Plays episode ep from its local downloaded copy when one exists, and otherwise from the
 * variant's remote URL, using a title such as "Show S1E3" and starting at position 0.
 */
package com.gallera.stream

import android.content.Context

internal class PlayDownloadedAction(
    private val ctx: Context,
    private val item: Item,
    private val ep: Episode,
    private val onPlay: (String, String, Long) -> Unit,
    private val v: Variant,
): Function0<Unit> {
    override fun invoke() {
                DownloadStore.localUrlFor(ctx, episodeDownloadItem(item, ep))?.let { onPlay(it, "${item.title} S${ep.season}E${ep.num}", 0L) }
                    ?: onPlay(v.url, "${item.title} S${ep.season}E${ep.num}", 0L)
            }
}
