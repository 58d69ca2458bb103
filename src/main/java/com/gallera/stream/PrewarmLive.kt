/*
 * Runs live prewarm steps, each isolated so one failure doesn't skip the rest; bundling also needs
 * General.bundleLive.
 */
package com.gallera.stream

import android.content.Context

fun prewarmLive(live: List<Item>, ctx: Context) {
    if (General.bundleLive) runCatching { LiveBundleLogic.bundle(live) }
    runCatching { SportWatch.prewarm(live) }
    runCatching { SportCatchupStore.schedulePrefetch(ctx, live, PlayerTier.isLite()) }
}
