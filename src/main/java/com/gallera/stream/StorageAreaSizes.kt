/*
 * Returns one size per entry of General.AREAS, in the same order.
 */
package com.gallera.stream

import android.content.Context

suspend fun storageAreaSizes(ctx: Context): List<Long> =
    General.AREAS.map { General.areaSize(ctx, it) }
