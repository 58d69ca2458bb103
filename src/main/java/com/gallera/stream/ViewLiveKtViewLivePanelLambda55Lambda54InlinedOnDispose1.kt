package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

/** Clears the demo id when the live panel leaves the composition. */
class `ViewLiveKt$ViewLivePanel$lambda$55$lambda$54$$inlined$onDispose$1` : DisposableEffectResult {
    override fun dispose() {
        // This also runs when the effect's keys change, not only on removal.
        ViewLive.demoId = null
    }
}
