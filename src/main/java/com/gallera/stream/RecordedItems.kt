/*
 * Turns each recording that Recorder lists into an Item.
 */
package com.gallera.stream

import android.content.Context

/** Recordings as Items. */
fun recordedItems(ctx: Context): List<Item> {
    return Recorder.list(ctx).map { Recorder.itemOf(it) }
}
