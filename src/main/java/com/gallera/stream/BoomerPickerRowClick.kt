/*
 * Click handler that toggles item.id through Boomer.toggleVod when vod is true, otherwise through
 * Boomer.toggleChannel, passing ctx to either one.
 */
package com.gallera.stream

import android.content.Context

internal class BoomerPickerRowClick(
    private val vod: Boolean,
    private val ctx: Context,
    private val item: Item,
) : () -> Unit {
    override fun invoke() {
        if (vod) Boomer.toggleVod(ctx, item.id) else Boomer.toggleChannel(ctx, item.id)
    }
}
