package com.gallera.stream

import androidx.compose.runtime.DisposableEffectResult

/** Reset unlock on Parental page exit. */
internal class ParentalPageDisposable : DisposableEffectResult {
    /**
     * Runs on every exit, so the unlock never outlives this page.
     */
    override fun dispose() { com.gallera.stream.Parental.setUnlocked(false) }
}
